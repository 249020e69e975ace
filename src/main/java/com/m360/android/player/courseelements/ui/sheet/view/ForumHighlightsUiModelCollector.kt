/*
 * Pushes each emitted ForumHighlightsUiModel into the sheet fragment through setUiModel, so the
 * latest emission is what the fragment shows.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import com.m360.mobile.design.forumhighlights.ForumHighlightsUiModel
import kotlinx.coroutines.flow.FlowCollector

internal class ForumHighlightsUiModelCollector(
    private val fragment: SheetFragment
) : FlowCollector<ForumHighlightsUiModel> {

    override suspend fun emit(value: ForumHighlightsUiModel) {
        fragment.setUiModel(value)
    }
}
