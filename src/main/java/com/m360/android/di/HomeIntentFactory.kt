/*
 * Builds an Intent that opens HomeActivity on a chosen tab, with the tab passed in by the caller.
 */
package com.m360.android.di

import android.content.Intent
import com.m360.android.navigation.home.HomeActivity
import com.m360.android.navigation.home.navigation.ActivityHomeNavigator
import com.m360.mobile.util.navigation.HomeTab
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameter 0 must be a HomeTab; `with(ActivityHomeNavigator)` brings `toId()` into scope to turn
 * that tab into the id that createIntent receives.
 */
internal val HomeIntentFactory: Function2<Scope, ParametersHolder, Intent> =
    { scope, params ->
        HomeActivity.createIntent(
            scope.get(),
            with(ActivityHomeNavigator) { params.elementAt<HomeTab>(0, HomeTab::class).toId() },
        )
    }
