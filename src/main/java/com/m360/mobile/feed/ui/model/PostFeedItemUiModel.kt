package com.m360.mobile.feed.ui.model

import com.m360.mobile.feed.ui.model.component.AuthorUiModel
import com.m360.mobile.feed.ui.model.component.CourseElementPreviewUiModel
import com.m360.mobile.feed.ui.model.component.LastReplyUiModel
import com.m360.mobile.feed.ui.model.component.LikeToggleData
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.forum.core.entity.PostContent
import com.m360.mobile.media.core.entity.SimpleMedia
import com.m360.mobile.util.ui.Image

/**
 * A post of the feed. targetId/targetType name where it was posted (a user wall, a group, a
 * program, a course); seeRepliesText is the text of the "see replies" link.
 */
data class PostFeedItemUiModel(
    override val id: String,
    val postId: String,
    val isPinned: Boolean,
    val author: AuthorUiModel,
    val targetId: String,
    val targetType: PostCollectionType?,
    val content: PostContent,
    val attachment: SimpleMedia?,
    val courseElementPreview: CourseElementPreviewUiModel?,
    val previews: List<PreviewUiModel>,
    val likeToggleData: LikeToggleData,
    val replyCount: String,
    val lastReply: LastReplyUiModel?,
    val seeRepliesText: String,
    val seeRepliesHasResponse: Boolean,
) : FeedItemUiModel {

    enum class PreviewType { Course, Path, Program, Website, Unknown }

    /**
     * previewId is the id of the course, path or program, or the URL of a website.
     */
    data class PreviewUiModel(
        val previewId: String,
        val previewType: PreviewType,
        val image: Image,
        val text: String,
    )
}
