/*
 * Pushes each emitted SheetUiModel into the sheet fragment through setUiModel.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import com.m360.mobile.player.courseelements.ui.sheet.SheetUiModel
import kotlinx.coroutines.flow.FlowCollector

internal class SheetUiModelCollector(
    private val fragment: SheetFragment
) : FlowCollector<SheetUiModel> {

    override suspend fun emit(value: SheetUiModel) {
        fragment.setUiModel(value)
    }
}
