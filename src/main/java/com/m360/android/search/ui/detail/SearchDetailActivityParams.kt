/*
 * Supplies Koin injection parameters holding the given coroutine scope, so a dependency resolved
 * with these parameters receives that scope.
 */
package com.m360.android.search.ui.detail

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class SearchDetailActivityParams(private val scope: CoroutineScope) : Function0<ParametersHolder> {
    override fun invoke(): ParametersHolder {
        return parametersOf(scope)
    }
}
