/*
 * Supplies Koin definition parameters made of just the given coroutine scope, building a new
 * holder on each invocation.
 */
package com.m360.android.player.courseelements.ui.media.view

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class PresenterParameters(
    private val scope: CoroutineScope,
) : () -> ParametersHolder {

    override fun invoke(): ParametersHolder {
        return parametersOf(scope)
    }
}
