/*
 * Supplies the Rustici navigator through AndroidRusticiNavigator, bound to the Activity from the
 * requesting scope.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.rustici.navigation.AndroidRusticiNavigator
import com.m360.mobile.rustici.navigation.RusticiNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Call-time parameters are ignored; only the scope's Activity affects the result.
 */
internal val RusticiNavigatorFactory: Function2<Scope, ParametersHolder, RusticiNavigator> =
    { scope, _ -> AndroidRusticiNavigator(scope.get(Activity::class)) }
