/*
 * Collects forum-highlights UI models from a flow and hands each emitted value to the fragment's
 * setUiModel overload for that type.
 */
package com.m360.android.player.correction.ui.view

import com.m360.mobile.design.forumhighlights.ForumHighlightsUiModel
import kotlinx.coroutines.flow.FlowCollector

private class ForumHighlightsUiModelCollector(
    private val fragment: CorrectionFragment,
) : FlowCollector<ForumHighlightsUiModel> {
    override suspend fun emit(value: ForumHighlightsUiModel) {
        fragment.setUiModel(value)
    }
}
