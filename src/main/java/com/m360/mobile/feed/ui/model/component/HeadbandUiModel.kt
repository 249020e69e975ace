package com.m360.mobile.feed.ui.model.component

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

/**
 * "A and B like this": up to two named users, the joining word, and the texts of the line and of
 * the full user list (userIds).
 */
data class HeadbandUiModel(
    val userIds: List<Id<User>>,
    val userItems: UserItems,
    val texts: Texts,
) {
    data class UserItems(
        val firstUser: UserItem?,
        val and: String?,
        val secondUser: UserItem?,
    )

    /** A null userId opens the whole list ("3 others"). */
    data class UserItem(
        val text: String,
        val userId: Id<User>?,
    )

    data class Texts(
        val suffix: String,
        val userListTitle: String,
        val userListSubtitle: String,
    )
}
