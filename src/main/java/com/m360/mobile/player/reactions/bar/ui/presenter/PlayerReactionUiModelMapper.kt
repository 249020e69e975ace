/*
 * Builds the reactions bar model. For each reaction view type, in the enum's order, it counts the
 * users of the matching reaction type and marks the entry selected when the given user is among
 * them. toReactionType gives the presenter the same view-to-entity mapping.
 */
package com.m360.mobile.player.reactions.bar.ui.presenter

import com.m360.mobile.design.reactions.PlayerReactionsUiModel
import com.m360.mobile.design.reactions.PlayerReactionsUiModel.ReactionViewType
import com.m360.mobile.reactions.core.entity.CustomReactions
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.ui.CustomReactionImageFactory
import com.m360.mobile.user.ui.image.UserImageFactory

/**
 * Maps the reactions on a course element to the bar: one entry per type of the bar, with its
 * count, whether [userId] chose it, and the company's image for it if any.
 */
class PlayerReactionUiModelMapper(
    private val userImageFactory: UserImageFactory,
    private val customReactionImageFactory: CustomReactionImageFactory,
) {

    fun map(reactions: Reactions, customReactions: CustomReactions?, userId: String?): PlayerReactionsUiModel {
        // With no custom reactions the map is empty, so every entry gets a null custom image.
        val images = customReactions?.toImageMap(customReactionImageFactory).orEmpty()
        return PlayerReactionsUiModel(
            reactions = ReactionViewType.entries.map { viewType ->
                val type = viewType.toReactionType()
                // A type nobody chose gives an empty list, so its count is 0 and it is not
                // selected.
                val users = reactions.usersByType[type].orEmpty()
                PlayerReactionsUiModel.ReactionUiModel(
                    reactionType = viewType,
                    reactionsCount = users.size,
                    isSelected = userId != null && users.any { it.id == userId },
                    customReactionImage = images[type],
                )
            },
        )
    }

    fun toReactionType(viewType: ReactionViewType): Reactions.Type = viewType.toReactionType()

    /**
     * On the JVM, this extension and the public toReactionType would have the same signature; the
     * JVM name keeps them apart.
     */
    @JvmName("toReactionTypeOf")
    private fun ReactionViewType.toReactionType(): Reactions.Type = when (this) {
        ReactionViewType.LIKE -> Reactions.Type.LIKE
        ReactionViewType.LEARNED -> Reactions.Type.LEARNED
        ReactionViewType.CONFUSED -> Reactions.Type.CONFUSED
        ReactionViewType.OUTDATED -> Reactions.Type.OUTDATED
    }
}
