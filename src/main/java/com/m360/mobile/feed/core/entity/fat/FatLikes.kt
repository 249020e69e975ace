package com.m360.mobile.feed.core.entity.fat

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

/**
 * Likes with the first two liking users loaded, and what to like (likeId in likeCollection).
 */
data class FatLikes(
    val likeId: String,
    val likeCollection: String,
    val likingUserIds: List<Id<User>>,
    val likingUser1: User?,
    val likingUser2: User?,
    val isLiked: Boolean,
)
