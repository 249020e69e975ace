/*
 * Supplies Koin injection parameters holding the given CoroutineScope; each invoke call returns a
 * holder with that single value.
 */
package com.m360.android.forum.ui.forum.view

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class PresenterParameters(
    private val scope: CoroutineScope,
) : () -> ParametersHolder {
    override fun invoke() = parametersOf(scope)
}
