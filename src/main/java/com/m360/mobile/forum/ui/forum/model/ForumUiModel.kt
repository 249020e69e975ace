package com.m360.mobile.forum.ui.forum.model

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel
import com.m360.mobile.util.Id

/**
 * State of a forum screen: its posts and replies, the optional course element header and the bar
 * where a post or a reply is written.
 */
sealed class ForumUiModel {

    data object Loading : ForumUiModel()

    data class Error(val error: ErrorUiModel) : ForumUiModel()

    data class Content(
        val items: List<ForumItemUiModel>,
        val courseElementContext: CourseElementContextUiModel?,
        /** The post being replied to, when the bar writes a reply. */
        val replyTo: Id<Post>?,
        val createPost: CreatePostUiModel,
        val createPostMode: CreatePostMode,
        val createPostHint: String,
        /** Whether the reply mode can be closed to go back to writing a post. */
        val showCancel: Boolean,
        val isRefreshing: Boolean,
        /** A one-time notice, e.g. after a report. */
        val reportedMessage: String?,
        /** A one-time notice, e.g. when a like could not be sent while offline. */
        val message: String? = null,
    ) : ForumUiModel()

    enum class CreatePostMode {
        Full,
        Minified,
    }
}
