/*
 * Builds Koin parameters on demand: each invoke wraps the given coroutine scope in a new
 * ParametersHolder.
 */
package com.m360.android.inbox

import kotlinx.coroutines.CoroutineScope

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class InboxPresenterParameters(private val scope: CoroutineScope) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(scope)
    }
}
