package com.m360.mobile.feed.ui.model

import com.m360.mobile.util.ui.Image

/**
 * The state of a feed screen: its items, the loading and error flags, the author image of the
 * create-post bar, and the transient parts (banner message, post actions sheet, pin confirmation).
 */
data class FeedUiModel(
    val feed: List<FeedItemUiModel> = emptyList(),
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val hasError: Boolean = false,
    val userImage: Image? = null,
    val bannerMessage: String? = null,
    val postActions: PostActions? = null,
    val pinConfirmation: PinConfirmation? = null,
) {
    /**
     * The actions sheet of one post; pinStatusChangeText null hides the pin row.
     */
    data class PostActions(
        val postId: String,
        val pinStatusChangeText: String?,
        val isDeletable: Boolean,
    )

    /**
     * Asked before a pin replaces the pinned post of a group.
     */
    data class PinConfirmation(
        val postId: String,
        val title: String,
        val message: String,
        val confirmText: String,
        val cancelText: String,
    )
}
