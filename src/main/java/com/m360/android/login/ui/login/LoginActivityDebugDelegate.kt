package com.m360.android.login.ui.login

import android.content.Intent

/**
 * Gives the login screen its entry to the debug settings, when the build offers them.
 */
interface LoginActivityDebugDelegate {
    val isDebugSettingsAvailable: Boolean
    val debugSettingsIntent: Intent
}
