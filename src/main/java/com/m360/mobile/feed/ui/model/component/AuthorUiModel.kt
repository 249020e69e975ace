package com.m360.mobile.feed.ui.model.component

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.Image

/**
 * The author row of a feed item; targetName names where the item was posted, when shown.
 */
data class AuthorUiModel(
    val userId: Id<User>,
    val userImage: Image,
    val userName: String,
    val userJob: String?,
    val authoredAt: String,
    val targetName: String?,
)
