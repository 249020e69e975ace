package com.m360.mobile.design.reactions

import com.m360.mobile.util.ui.Image

/**
 * The reactions bar of a course element: one entry per reaction type, in display order.
 */
data class PlayerReactionsUiModel(
    val reactions: List<ReactionUiModel>,
) {
    /**
     * A reaction type with how many people chose it, whether the learner did, and the company's own
     * image for it if any (shown instead of the built-in one).
     */
    data class ReactionUiModel(
        val reactionType: ReactionViewType,
        val reactionsCount: Int,
        val isSelected: Boolean,
        val customReactionImage: Image? = null,
    )

    /**
     * [drawableId] and [textId] name the built-in drawable and the label string.
     */
    enum class ReactionViewType(val drawableId: String, val textId: String) {
        LIKE("ic_reaction_like", "reaction_like"),
        LEARNED("ic_reaction_learned", "reaction_learned"),
        CONFUSED("ic_reaction_confused", "reaction_confused"),
        OUTDATED("ic_reaction_outdated", "reaction_outdated"),
    }
}
