/*
 * Builds Koin parameters for the forum highlights presenter: the coroutine scope, then the sheet's
 * offline flag, re-read from the fragment's args on every invoke.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class ForumHighlightPresenterParameters(
    private val scope: CoroutineScope,
    private val fragment: SheetFragment
) : () -> ParametersHolder {

    override fun invoke(): ParametersHolder {
        return parametersOf(scope, fragment.args.isOffline)
    }
}
