package com.m360.mobile.reactions.ui.comment

import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.ui.CustomReactionImage

/**
 * Commenting on a reaction just given to a course element: the comment is sent to the element's
 * forum.
 */
interface ReactionCommentContract {

    interface View {
        fun setUiModel(uiModel: UiModel)
    }

    interface Presenter {
        fun start(
            targetCollection: Reactions.TargetCollection,
            targetId: String,
            courseId: String,
            sessionId: String?,
            reactionType: Reactions.Type,
            customMediaId: String?,
        )

        fun onCommentValidated(comment: String)
    }

    sealed class UiModel {
        data class Content(
            val type: ReactionType,
            val customImage: CustomReactionImage?,
        ) : UiModel()

        data object Success : UiModel()

        data object Failure : UiModel()
    }

    /**
     * The reaction as the dialog shows it: its built-in icon and the texts asking for a comment.
     */
    data class ReactionType(
        val name: String,
        val icon: Int,
        val title: String,
        val subtitle: String,
    )
}
