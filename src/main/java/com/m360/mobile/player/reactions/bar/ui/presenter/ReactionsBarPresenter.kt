/*
 * Runs the reactions bar of one course element. start stores the course, element and type, then
 * either hides the bar or loads its reactions into uiModel. The later actions read those stored
 * fields, so start must run first. Selecting a reaction flips it in the view at once, then deletes
 * or posts it; on failure it restores the earlier view and emits ShowError. Posting a confused or
 * outdated reaction asks for a comment, and a validated comment is sent as its own call.
 * Navigation goes through a shared flow without replay, so events reach only current collectors.
 */
package com.m360.mobile.player.reactions.bar.ui.presenter

import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.core.interactor.UpdateAchievementInteractor
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.reactions.PlayerReactionsUiModel
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.reactions.bar.navigation.ReactionsBarNavigation
import com.m360.mobile.player.reactions.bar.ui.ReactionsBarUiModel
import com.m360.mobile.reactions.core.entity.toReactionsTargetCollection
import com.m360.mobile.reactions.core.interactor.DeleteReactionInteractor
import com.m360.mobile.reactions.core.interactor.GetReactionsInteractor
import com.m360.mobile.reactions.core.interactor.PostReactionInteractor
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The reactions bar of a course element in the player. Hidden offline and when social actions
 * are disabled. Choosing a reaction updates the bar at once, then sends it; a confused or outdated
 * reaction offers to leave a comment.
 */
class ReactionsBarPresenter(
    coroutineScope: CoroutineScope,
    private val playerReactionUiModelMapper: PlayerReactionUiModelMapper,
    private val getReactionsInteractor: GetReactionsInteractor,
    private val postReactionInteractor: PostReactionInteractor,
    private val deleteReactionInteractor: DeleteReactionInteractor,
    private val updateAchievementInteractor: UpdateAchievementInteractor,
    private val coursePlayerRepository: CoursePlayerRepository,
    private val offline: Boolean,
) : CoroutineScope by coroutineScope {

    private val _uiModel = MutableStateFlow<ReactionsBarUiModel>(ReactionsBarUiModel.Hidden)
    val uiModel: KmpStateFlow<ReactionsBarUiModel> = KmpStateFlow(_uiModel)

    private val _navigation = MutableSharedFlow<ReactionsBarNavigation>()
    val navigation: KmpFlow<ReactionsBarNavigation> = KmpFlow(_navigation)

    /**
     * These are null until start. The selection and recap handlers do nothing while they are null.
     */
    private var courseId: Id<Course>? = null
    private var elementId: Id<CourseElement>? = null
    private var elementType: CourseElement.Type? = null

    fun start(
        courseId: Id<Course>,
        elementId: Id<CourseElement>,
        elementType: CourseElement.Type,
        isSocialActionsEnabled: Boolean,
    ) {
        this.courseId = courseId
        this.elementId = elementId
        this.elementType = elementType
        // Offline or with social actions disabled, the bar stays hidden and nothing is requested,
        // but the element is still stored.
        if (offline || !isSocialActionsEnabled) {
            _uiModel.value = ReactionsBarUiModel.Hidden
            return
        }
        _uiModel.value = ReactionsBarUiModel.Loading
        launch {
            val response = getReactionsInteractor.execute(
                GetReactionsInteractor.Request(toReactionsTargetCollection(elementType), elementId.raw),
            )
            // A failed load hides the bar instead of showing an error. Selection is marked for the
            // current attempt's user, so with no attempt no reaction shows as selected.
            _uiModel.value = when (response) {
                is GetReactionsInteractor.Response.Success -> ReactionsBarUiModel.Content(
                    playerReactionUiModelMapper.map(
                        response.reactions,
                        response.customReactions,
                        coursePlayerRepository.attempt?.userId,
                    ),
                )
                else -> ReactionsBarUiModel.Hidden
            }
        }
    }

    fun onReactionSelected(reactionType: PlayerReactionsUiModel.ReactionViewType, isSelected: Boolean) {
        // This is ignored until reactions are loaded, and the captured content is what a failure
        // restores.
        val content = _uiModel.value as? ReactionsBarUiModel.Content ?: return
        val targetId = elementId?.raw ?: return
        val type = elementType ?: return
        // isSelected is the state before the tap. For example, LIKE selected with 4 becomes
        // unselected with 3, and unselected with 4 becomes selected with 5.
        _uiModel.value = ReactionsBarUiModel.Content(content.content.toggle(reactionType, !isSelected))
        launch {
            val collection = toReactionsTargetCollection(type)
            val reaction = playerReactionUiModelMapper.toReactionType(reactionType)
            // A reaction that was selected is deleted; one that was not is posted.
            val succeeded = if (isSelected) {
                deleteReactionInteractor.delete(DeleteReactionInteractor.Request(collection, targetId, reaction)) is
                    DeleteReactionInteractor.Response.Success
            } else {
                val posted = postReactionInteractor.post(postRequest(reactionType)) is PostReactionInteractor.Response.Success
                // Only a successful post counts towards the reactions-given achievement and may
                // ask for a comment; a deletion does neither.
                if (posted) {
                    updateAchievementInteractor.execute(UpdateAchievementInteractor.Request(Achievement.Type.REACTIONS_GIVEN))
                    if (reactionType in COMMENTED_REACTIONS) _navigation.emit(ReactionsBarNavigation.AskComment(reactionType))
                }
                posted
            }
            // On failure the view goes back to its state before the tap, and an error message is
            // requested.
            if (!succeeded) {
                _uiModel.value = content
                _navigation.emit(ReactionsBarNavigation.ShowError)
            }
        }
    }

    fun onReactionCommentValidated(reactionType: PlayerReactionsUiModel.ReactionViewType, comment: String) {
        // A blank comment sends nothing, and the reaction stays given.
        if (comment.isBlank()) return
        launch {
            // The comment is sent with a request built like the reaction's own, from the current
            // fields.
            if (postReactionInteractor.comment(postRequest(reactionType), comment) !is PostReactionInteractor.Response.Success) {
                _navigation.emit(ReactionsBarNavigation.ShowError)
            }
        }
    }

    /**
     * The reaction stays given without a comment.
     */
    fun onReactionCommentCancelled() = Unit

    fun onReactionRecapSelected() {
        val targetId = elementId?.raw ?: return
        val type = elementType ?: return
        launch {
            _navigation.emit(ReactionsBarNavigation.ShowReactionsSummary(toReactionsTargetCollection(type), targetId))
        }
    }

    /**
     * A missing course or element id becomes an empty string. The path session id is set only when
     * the attempt's context is a path.
     */
    private fun postRequest(reactionType: PlayerReactionsUiModel.ReactionViewType) = PostReactionInteractor.Request(
        courseId = courseId?.raw.orEmpty(),
        targetCollection = toReactionsTargetCollection(elementType!!),
        targetId = elementId?.raw.orEmpty(),
        reactionType = playerReactionUiModelMapper.toReactionType(reactionType),
        pathSessionId = (coursePlayerRepository.attempt?.context as? AttemptContext.Path)?.pathSessionId,
    )

    /**
     * Only the matching entry that is not already in the wanted state changes, so toggling to the
     * current state leaves counts untouched.
     */
    private fun PlayerReactionsUiModel.toggle(
        reactionType: PlayerReactionsUiModel.ReactionViewType,
        selected: Boolean,
    ) = copy(
        reactions = reactions.map {
            if (it.reactionType != reactionType || it.isSelected == selected) it
            else it.copy(isSelected = selected, reactionsCount = it.reactionsCount + if (selected) 1 else -1)
        },
    )

    private companion object {
        // These are the reactions after which a successful post asks for a comment.
        val COMMENTED_REACTIONS = setOf(
            PlayerReactionsUiModel.ReactionViewType.CONFUSED,
            PlayerReactionsUiModel.ReactionViewType.OUTDATED,
        )
    }
}
