package com.m360.mobile.player.reactions.bar.navigation

import com.m360.mobile.design.reactions.PlayerReactionsUiModel
import com.m360.mobile.reactions.core.entity.Reactions

/**
 * Where the reactions bar leads: the list of who reacted, the comment box offered after a
 * reaction, or a message that the reaction could not be sent.
 */
sealed class ReactionsBarNavigation {
    data class ShowReactionsSummary(
        val targetCollection: Reactions.TargetCollection,
        val targetId: String,
    ) : ReactionsBarNavigation()

    data class AskComment(val reactionType: PlayerReactionsUiModel.ReactionViewType) : ReactionsBarNavigation()

    data object ShowError : ReactionsBarNavigation()
}
