/*
 * Registers Koin factories, so each request builds a new instance. The two Activity-based
 * factories need an `Activity` to be resolvable from the requesting scope.
 */
package com.m360.android.util.di

import android.app.Activity
import android.content.Context
import com.m360.android.util.PermissionChecker
import com.m360.android.util.navigator.AndroidExternalNavigator
import com.m360.android.util.navigator.SettingsNavigator
import com.m360.mobile.util.navigation.ExternalNavigator
import org.koin.dsl.module

fun utilAndroidModule() = module {
    factory { SettingsNavigator(get<Context>()) }
    factory { PermissionChecker(get<Activity>()) }
    // Bound to the `ExternalNavigator` interface, so consumers must request that type rather than
    // the Android class.
    factory<ExternalNavigator> { AndroidExternalNavigator(get<Activity>()) }
}
