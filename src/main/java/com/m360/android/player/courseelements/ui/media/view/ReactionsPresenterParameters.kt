/*
 * Supplies Koin parameters for a reactions presenter: the given coroutine scope first, then the
 * fragment's offline flag, read from its arguments on each invocation.
 */
package com.m360.android.player.courseelements.ui.media.view

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class ReactionsPresenterParameters(
    private val scope: CoroutineScope,
    private val fragment: MediaFragment,
) : () -> ParametersHolder {

    override fun invoke(): ParametersHolder {
        return parametersOf(scope, fragment.args.isOffline)
    }
}
