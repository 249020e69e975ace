package com.m360.mobile.feed.ui.model.component

/**
 * The like toggle of a feed item: what is liked (likeId in likeCollection), whether the user
 * likes it, and the count text.
 */
data class LikeToggleData(
    val likeId: String,
    val likeCollection: String,
    val isLiked: Boolean,
    val count: String,
)
