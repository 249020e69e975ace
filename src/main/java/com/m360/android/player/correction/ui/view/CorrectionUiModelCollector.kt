/*
 * Collects correction UI models from a flow and hands each emitted value to the fragment's
 * setUiModel overload for that type.
 */
package com.m360.android.player.correction.ui.view

import com.m360.mobile.player.correction.ui.CorrectionUiModel
import kotlinx.coroutines.flow.FlowCollector

private class CorrectionUiModelCollector(
    private val fragment: CorrectionFragment,
) : FlowCollector<CorrectionUiModel> {
    override suspend fun emit(value: CorrectionUiModel) {
        fragment.setUiModel(value)
    }
}
