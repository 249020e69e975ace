package com.m360.mobile.design.forumhighlights

import com.m360.mobile.util.ui.Image

/**
 * The forum highlights of a course element: loading, failed (can be refreshed), no message yet
 * (the learner's [Empty.userImage] invites a first post), or the highlighted messages.
 */
sealed class ForumHighlightsUiModel {
    object Loading : ForumHighlightsUiModel()

    object Error : ForumHighlightsUiModel()

    data class Empty(
        val userImage: Image?,
        val text: String,
    ) : ForumHighlightsUiModel()

    data class Content(
        val highlights: List<ForumHighlightUiModel>,
        val seeCommentsText: String?,
    ) : ForumHighlightsUiModel()
}
