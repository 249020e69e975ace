/*
 * Describes the reaction summary screen's states: Loading, Empty, Failure, or Success with a title
 * and one user list per reaction type. Each list's header carries the emoji resource, an optional
 * custom image, and the count as a number and as text.
 */
package com.m360.mobile.reactions.ui.summary

import com.m360.mobile.design.UserUiModel
import com.m360.mobile.reactions.ui.CustomReactionImage

/**
 * Who reacted on a course element, one list per reaction type.
 */
sealed class ReactionSummaryUiModel {
    data object Loading : ReactionSummaryUiModel()
    data object Empty : ReactionSummaryUiModel()
    data object Failure : ReactionSummaryUiModel()

    data class Success(
        val reactions: List<ReactedUsersList>,
        val title: String,
    ) : ReactionSummaryUiModel()

    data class ReactedUsersList(
        val reactionHeader: ReactionHeader,
        val reactedUsers: List<UserUiModel>,
    )

    data class ReactionHeader(
        val emojiResId: Int,
        val customReactionImage: CustomReactionImage?,
        val count: Int,
        val countText: String,
    )
}
