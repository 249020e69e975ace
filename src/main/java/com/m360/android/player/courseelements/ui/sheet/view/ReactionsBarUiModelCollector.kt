/*
 * Pushes each emitted ReactionsBarUiModel into the sheet fragment through its setUiModel overload.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import com.m360.mobile.player.reactions.bar.ui.ReactionsBarUiModel
import kotlinx.coroutines.flow.FlowCollector

internal class ReactionsBarUiModelCollector(
    private val fragment: SheetFragment,
) : FlowCollector<ReactionsBarUiModel> {

    override suspend fun emit(value: ReactionsBarUiModel) {
        fragment.setUiModel(value)
    }
}
