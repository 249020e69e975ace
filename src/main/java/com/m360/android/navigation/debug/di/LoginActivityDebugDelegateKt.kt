package com.m360.android.navigation.debug.di

import android.content.Context
import android.content.Intent
import com.m360.android.BuildConfig
import com.m360.android.login.ui.login.LoginActivityDebugDelegate
import com.m360.android.navigation.debug.view.DebugActivity
import org.koin.core.scope.Scope

/**
 * The login screen's entry to the debug settings: offered in debug builds only, it opens DebugActivity.
 */
internal fun loginActivityDebugDelegate(scope: Scope): LoginActivityDebugDelegate = object : LoginActivityDebugDelegate {
    override val isDebugSettingsAvailable: Boolean get() = BuildConfig.DEBUG
    override val debugSettingsIntent: Intent get() = DebugActivity.createIntent(scope.get<Context>())
}
