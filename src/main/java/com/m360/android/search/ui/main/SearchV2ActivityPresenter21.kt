/*
 * Supplies Koin injection parameters: each invocation builds a new ParametersHolder that holds
 * only the coroutine scope given to the constructor.
 */
package com.m360.android.search.ui.main

import kotlinx.coroutines.CoroutineScope

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class SearchV2ActivityPresenter21(private val scope: CoroutineScope) : Function0<ParametersHolder> {
    override fun invoke(): ParametersHolder {
        return parametersOf(scope)
    }
}
