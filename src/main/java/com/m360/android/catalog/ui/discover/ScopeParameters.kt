/*
 * Wraps a coroutine scope as a Koin parameter supplier, so each call yields a ParametersHolder
 * holding just that scope.
 */
package com.m360.android.catalog.ui.discover

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private class ScopeParameters(private val scope: CoroutineScope) : () -> ParametersHolder {
    override fun invoke() = parametersOf(scope)
}
