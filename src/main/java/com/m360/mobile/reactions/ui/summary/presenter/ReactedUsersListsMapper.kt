/*
 * Turns Reactions into the summary lists, one for each type found in reactions.types. Each list
 * gets a header with the type's icon, its custom image and count, plus its users mapped through
 * UserUiModelMapper.
 */
package com.m360.mobile.reactions.ui.summary.presenter

import com.m360.mobile.reactions.core.entity.CustomReactions
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.ui.CustomReactionImageFactory
import com.m360.mobile.reactions.ui.summary.ReactionSummaryUiModel
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

/**
 * One list of users per reaction type present, in the order of the types.
 */
class ReactedUsersListsMapper(
    private val userUiModelMapper: UserUiModelMapper,
    private val customReactionImageFactory: CustomReactionImageFactory,
) {
    /**
     * Iterating Reactions.Type.entries instead of the map keeps the enum order, whatever order the
     * map holds.
     */
    fun map(reactions: Reactions, customReactions: CustomReactions?): List<ReactionSummaryUiModel.ReactedUsersList> {
        val images = customReactions?.toImageMap(customReactionImageFactory).orEmpty()
        return Reactions.Type.entries
            .filter { it in reactions.types }
            .map { type ->
                val users = reactions.usersByType[type].orEmpty()
                // A type missing from usersByType yields an empty user list and a count of 0.
                ReactionSummaryUiModel.ReactedUsersList(
                    reactionHeader = ReactionSummaryUiModel.ReactionHeader(
                        emojiResId = Drawables.getRes("ic_reaction_${type.raw}"),
                        customReactionImage = images[type],
                        count = users.size,
                        countText = Strings.formatQuantity("reaction_summary_user_count", users.size, users.size),
                    ),
                    reactedUsers = users.map { userUiModelMapper.map(it) },
                )
            }
    }
}
