/*
 * Builds the "who likes this" headband from the liking user ids and up to two loaded users. The
 * first overload builds the texts only once a first user is known and then hands off to the
 * second.
 */
package com.m360.mobile.feed.ui.presenter.mapper.component

import com.m360.mobile.feed.ui.model.component.HeadbandUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.Strings

/**
 * "A likes this", "A and B like this", "A and 3 others like this": no headband without a first
 * user.
 */
internal class HeadbandUiModelMapper {

    fun map(
        likingUserIds: List<Id<User>>,
        likingUser1: User?,
        likingUser2: User?,
        textsProvider: () -> HeadbandUiModel.Texts,
    ): HeadbandUiModel? {
        if (likingUser1 == null) return null
        return map(likingUserIds, likingUser1, likingUser2, textsProvider())
    }

    fun map(
        likingUserIds: List<Id<User>>,
        likingUser1: User?,
        likingUser2: User?,
        texts: HeadbandUiModel.Texts,
    ): HeadbandUiModel? {
        if (likingUser1 == null) return null
        // others counts the ids besides the first user. For example, 2 ids with B loaded gives "A
        // and B". 2 ids without B gives "A and 1 other", 4 ids gives "A and 3 others", and 1 id or
        // fewer shows A alone.
        val others = likingUserIds.size - 1
        val secondUser = when {
            others <= 0 -> null
            others == 1 && likingUser2 != null -> HeadbandUiModel.UserItem(likingUser2.name, likingUser2.id)
            else -> HeadbandUiModel.UserItem(Strings.formatQuantity("news_feed_others", others, others), null)
        }
        return HeadbandUiModel(
            userIds = likingUserIds,
            userItems = HeadbandUiModel.UserItems(
                firstUser = HeadbandUiModel.UserItem(likingUser1.name, likingUser1.id),
                and = secondUser?.let { Strings["news_feed_and"] },
                secondUser = secondUser,
            ),
            texts = texts,
        )
    }
}
