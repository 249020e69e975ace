/*
 * Builds Koin parameters for the reactions presenter: the coroutine scope first, then the sheet's
 * offline flag, read from the fragment's args on each call.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class ReactionsPresenterParameters(
    private val scope: CoroutineScope,
    private val fragment: SheetFragment,
) : () -> ParametersHolder {

    override fun invoke(): ParametersHolder {
        return parametersOf(scope, fragment.args.isOffline)
    }
}
