/*
 * Builds Koin parameters holding only the given coroutine scope, for presenters that need nothing
 * else.
 */
package com.m360.android.player.courseelements.ui.sheet.view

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
