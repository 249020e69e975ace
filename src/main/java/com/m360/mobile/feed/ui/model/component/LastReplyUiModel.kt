/*
 * Holds the display data of the latest reply shown under a post, including that reply's own like
 * toggle.
 */
package com.m360.mobile.feed.ui.model.component

import com.m360.mobile.forum.core.entity.PostContent
import com.m360.mobile.media.core.entity.SimpleMedia
import com.m360.mobile.util.ui.Image

data class LastReplyUiModel(
    val authorImage: Image,
    val authorName: String,
    val content: PostContent,
    val attachment: SimpleMedia?,
    val likeToggleData: LikeToggleData,
    val postedAt: String,
)
