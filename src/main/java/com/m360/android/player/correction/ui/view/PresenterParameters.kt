/*
 * Produces Koin parameters that hold only the given coroutine scope, for presenters needing
 * nothing else.
 */
package com.m360.android.player.correction.ui.view

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private class PresenterParameters(
    private val scope: CoroutineScope,
) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = parametersOf(scope)
}
