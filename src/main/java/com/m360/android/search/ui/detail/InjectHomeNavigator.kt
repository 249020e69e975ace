/*
 * Looks up a HomeNavigator in the Koin scope of the given ComponentCallbacks on each invoke, with
 * the stored qualifier and parameters.
 */
package com.m360.android.search.ui.detail

import android.content.ComponentCallbacks

import com.m360.mobile.home.navigation.HomeNavigator

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectHomeNavigator(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> HomeNavigator {
    override fun invoke(): HomeNavigator {
        // Each call resolves again rather than reusing an earlier result; Koin throws when nothing
        // matches.
        return callbacks.getKoinScope().get(HomeNavigator::class, qualifier, parameters)
    }
}
