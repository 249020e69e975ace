package com.m360.mobile.design.forumhighlights

import com.m360.mobile.util.ui.Image

/**
 * One highlighted forum message: its author, the message (HTML) and its likes and replies.
 */
data class ForumHighlightUiModel(
    val authorImage: Image?,
    val authorName: String,
    val authorJob: String?,
    val elapsedTime: String?,
    val message: String,
    val likeCount: Int,
    val replyCount: Int,
    val liked: Boolean,
    val replied: Boolean,
)
