/*
 * Lets the login screens hand off to the main screen without knowing how that screen is opened.
 */
package com.m360.android.login.ui.accountcreation

import android.app.Activity

interface LoginFlowController {
    fun routeToMain(activity: Activity)
}
