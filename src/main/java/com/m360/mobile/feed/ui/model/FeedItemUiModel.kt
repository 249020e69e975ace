package com.m360.mobile.feed.ui.model

/**
 * One row of a feed; id identifies the row between two ui models.
 */
sealed interface FeedItemUiModel {
    val id: String
}

/**
 * The footer under the pinned posts of a group, opening the other pinned posts.
 */
data class PinnedPostsFooterUiModel(
    override val id: String,
    val text: String,
) : FeedItemUiModel
