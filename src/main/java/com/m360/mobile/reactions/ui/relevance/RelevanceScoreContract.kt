/*
 * Defines the exchange between the course relevance widget and its presenter. The view renders a
 * UiModel, shows error toasts and opens the comment dialog, while the presenter starts for a
 * course and receives reaction toggles. Content holds one Reaction per Type, each with an optional
 * custom image, its selection and the reactors' portraits.
 */
package com.m360.mobile.reactions.ui.relevance

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.ui.CustomReactionImage
import com.m360.mobile.user.ui.image.UserPortrait
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

/**
 * Whether a course was useful: the user picks one of two reactions at the end of a course.
 */
interface RelevanceScoreContract {

    interface View {
        fun setUiModel(uiModel: UiModel)
        fun showErrorToast(message: String)
        /**
         * customMediaId is the raw media id of the company's image for that type, or null to use
         * the built-in icon.
         */
        fun askForComment(courseId: Id<Course>, reactionType: Reactions.Type, customMediaId: String?)
    }

    interface Presenter {
        fun start(courseId: Id<Course>, isSocialEnabled: Boolean, pathSessionId: String?)
        /**
         * isSelected is the state before the tap, so true means the user is removing the reaction.
         */
        fun onReactionSelected(type: Reactions.Type, isSelected: Boolean)
    }

    sealed class UiModel {
        data object Disabled : UiModel()
        data object Failed : UiModel()

        data class Content(val reactions: List<Reaction>) : UiModel() {

            data class Reaction(
                val type: Type,
                val customReactionImage: CustomReactionImage?,
                val isSelected: Boolean,
                val users: List<UserPortrait>,
            ) {
                /**
                 * Limits the widget to the two relevance types, USEFUL then IRRELEVANT. Icons and
                 * titles are looked up by the raw type name with fixed prefixes and suffixes.
                 */
                enum class Type(private val reactionsType: Reactions.Type) {
                    USEFUL(Reactions.Type.USEFUL),
                    IRRELEVANT(Reactions.Type.IRRELEVANT),
                    ;

                    val selectedIcon: Int get() = Drawables.getRes("ic_reaction_${reactionsType.raw}")
                    val unselectedIcon: Int get() = Drawables.getRes("ic_reaction_${reactionsType.raw}_unselected")
                    val title: String get() = Strings["reaction_${reactionsType.raw}"]

                    fun toReactionsType(): Reactions.Type = reactionsType
                }
            }
        }
    }
}
