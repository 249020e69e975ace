/*
 * Loads the reactions on a course, remembers the last UiModel it sent, and applies the user's
 * toggles optimistically. start records the course and session, then, when social features are on,
 * fetches the user id and the reactions and maps them to one entry per relevance type.
 * onReactionSelected flips the entry at once, then deletes or posts the reaction and offers a
 * comment after a successful post. On failure it restores the earlier Content and shows an error
 * toast.
 */
package com.m360.mobile.reactions.ui.relevance

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.reactions.core.entity.CustomReactions
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.core.interactor.DeleteReactionInteractor
import com.m360.mobile.reactions.core.interactor.GetReactionsInteractor
import com.m360.mobile.reactions.core.interactor.PostReactionInteractor
import com.m360.mobile.reactions.ui.CustomReactionImageFactory
import com.m360.mobile.reactions.ui.relevance.RelevanceScoreContract.UiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The learner's useful / not relevant reaction on the course just finished. Disabled when social
 * actions are. Choosing a reaction updates the view at once, then sends it and offers to comment
 * on it; on failure the view goes back to what it was.
 */
class RelevanceScorePresenter(
    private val scope: CoroutineScope,
    private val view: RelevanceScoreContract.View,
    private val getReactionsInteractor: GetReactionsInteractor,
    private val postReactionInteractor: PostReactionInteractor,
    private val deleteReactionInteractor: DeleteReactionInteractor,
    private val accountRepository: AccountRepository,
    private val userImageFactory: UserImageFactory,
    private val customReactionImageFactory: CustomReactionImageFactory,
) : RelevanceScoreContract.Presenter {

    private var courseId: Id<Course>? = null
    private var pathSessionId: String? = null
    private var userId: Id<User>? = null
    /**
     * Kept from the last successful load, so the comment dialog can receive the custom media id of
     * the chosen type.
     */
    private var customReactions: CustomReactions? = null
    /**
     * Mirrors what the view last received. onReactionSelected reads it to decide whether toggling
     * is possible and snapshots it for restoring on failure.
     */
    private var uiModel: UiModel = UiModel.Disabled

    override fun start(courseId: Id<Course>, isSocialEnabled: Boolean, pathSessionId: String?) {
        this.courseId = courseId
        this.pathSessionId = pathSessionId
        // With social features off, nothing is fetched and the view shows Disabled.
        if (!isSocialEnabled) {
            setUiModel(UiModel.Disabled)
            return
        }
        scope.launch {
            // A failed account read leaves userId null, so no entry is marked selected and toggles
            // add or remove no portrait.
            userId = (accountRepository.getAccountUser() as? Either.First)?.value?.id
            val response = getReactionsInteractor.execute(
                GetReactionsInteractor.Request(Reactions.TargetCollection.COURSE, courseId.raw),
            )
            setUiModel(
                when (response) {
                    is GetReactionsInteractor.Response.Success -> {
                        customReactions = response.customReactions
                        UiModel.Content(map(response.reactions, response.customReactions))
                    }
                    is GetReactionsInteractor.Response.Failure -> UiModel.Failed
                    // The interactor can also report Disabled itself, which the view shows the
                    // same way as social features being off.
                    GetReactionsInteractor.Response.Disabled -> UiModel.Disabled
                },
            )
        }
    }

    override fun onReactionSelected(type: Reactions.Type, isSelected: Boolean) {
        // Taps before Content arrives, or while Failed or Disabled is shown, are ignored.
        val content = uiModel as? UiModel.Content ?: return
        val courseId = courseId ?: return
        // The view changes before the request is sent. For example, tapping an unselected USEFUL
        // shows it selected with the user's portrait added, and a failure below puts back the
        // captured content.
        setUiModel(content.toggle(type, !isSelected))
        scope.launch {
            val succeeded = if (isSelected) {
                deleteReactionInteractor.delete(
                    DeleteReactionInteractor.Request(Reactions.TargetCollection.COURSE, courseId.raw, type),
                ) is DeleteReactionInteractor.Response.Success
            } else {
                val request = PostReactionInteractor.Request(
                    courseId = courseId.raw,
                    targetCollection = Reactions.TargetCollection.COURSE,
                    targetId = courseId.raw,
                    reactionType = type,
                    pathSessionId = pathSessionId,
                )
                val posted = postReactionInteractor.post(request) is PostReactionInteractor.Response.Success
                // The comment dialog is offered only after a successful post, never after a
                // deletion.
                if (posted) view.askForComment(courseId, type, customReactions?.mediaIds?.get(type)?.raw)
                posted
            }
            // Restores the snapshot taken before this toggle, replacing any model set in the
            // meantime.
            if (!succeeded) {
                setUiModel(content)
                view.showErrorToast(Strings["reaction_offline_error"])
            }
        }
    }

    private fun setUiModel(uiModel: UiModel) {
        this.uiModel = uiModel
        view.setUiModel(uiModel)
    }

    private fun map(reactions: Reactions, customReactions: CustomReactions?): List<UiModel.Content.Reaction> {
        // Without custom reactions, every entry keeps its built-in icon.
        val images = customReactions?.toImageMap(customReactionImageFactory).orEmpty()
        // Entries follow the Type enum order, USEFUL then IRRELEVANT, whether or not anyone
        // reacted.
        return UiModel.Content.Reaction.Type.entries.map { type ->
            val users = reactions.usersByType[type.toReactionsType()].orEmpty()
            UiModel.Content.Reaction(
                type = type,
                customReactionImage = images[type.toReactionsType()],
                isSelected = userId != null && users.any { it.id == userId?.raw },
                users = users.map { userImageFactory.getPortrait(Id(it.id)) },
            )
        }
    }

    /**
     * The learner's own portrait joins or leaves the users of the toggled reaction.
     */
    private fun UiModel.Content.toggle(type: Reactions.Type, selected: Boolean) = UiModel.Content(
        reactions = reactions.map { reaction ->
            if (reaction.type.toReactionsType() != type || reaction.isSelected == selected) return@map reaction
            // List minus compares by equality, so the portrait built here must equal the one built
            // in map for the same user id.
            val portrait = userId?.let { userImageFactory.getPortrait(it) }
            reaction.copy(
                isSelected = selected,
                users = when {
                    // With no known user, only the selection flips.
                    portrait == null -> reaction.users
                    selected -> reaction.users + portrait
                    else -> reaction.users - portrait
                },
            )
        },
    )
}
