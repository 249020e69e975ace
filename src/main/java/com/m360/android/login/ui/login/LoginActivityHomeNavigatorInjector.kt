/*
 * Wraps a Koin lookup of HomeNavigator in a no-argument function, resolving it from the callbacks'
 * scope only when invoke runs.
 */
package com.m360.android.login.ui.login

import android.content.ComponentCallbacks
import com.m360.mobile.home.navigation.HomeNavigator
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LoginActivityHomeNavigatorInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: Function0<ParametersHolder>?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // A null qualifier or parameters function is passed on unchanged to the scope's get, and
        // the lookup repeats on every invoke.
        return callbacks.getKoinScope().get(HomeNavigator::class, qualifier, function)
    }
}
