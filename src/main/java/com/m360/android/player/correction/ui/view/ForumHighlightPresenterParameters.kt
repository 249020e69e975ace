/*
 * Builds Koin parameters for a forum-highlights presenter, holding the coroutine scope followed by
 * the fragment's offline flag.
 */
package com.m360.android.player.correction.ui.view

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private class ForumHighlightPresenterParameters(
    private val scope: CoroutineScope,
    private val fragment: CorrectionFragment,
) : () -> ParametersHolder {
    /**
     * isOffline is read on each call, not when this object is built.
     */
    override fun invoke(): ParametersHolder = parametersOf(scope, fragment.isOffline)
}
