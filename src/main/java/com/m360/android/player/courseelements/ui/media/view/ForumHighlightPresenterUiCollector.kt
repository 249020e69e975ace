/*
 * Pushes every forum highlights UI model collected from a flow into the media fragment through its
 * setUiModel overload for that model type.
 */
package com.m360.android.player.courseelements.ui.media.view

import com.m360.mobile.design.forumhighlights.ForumHighlightsUiModel
import kotlinx.coroutines.flow.FlowCollector

internal class ForumHighlightPresenterUiCollector(
    private val fragment: MediaFragment,
) : FlowCollector<ForumHighlightsUiModel> {

    override suspend fun emit(value: ForumHighlightsUiModel) {
        fragment.setUiModel(value)
    }
}
