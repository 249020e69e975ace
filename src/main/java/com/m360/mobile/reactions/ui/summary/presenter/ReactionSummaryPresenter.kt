/*
 * Loads the reactions on one course element and turns them into screen state for a reaction
 * summary, exposing that state as a state flow and user-profile taps as a navigation flow. start
 * stores the element's id and type and triggers the first load, and refresh repeats it with the
 * same values. Each load sets Loading, then asks GetReactionsInteractor in the UI scope and maps
 * the answer to Failure, Empty or Success, using the two mappers only for Success.
 */
package com.m360.mobile.reactions.ui.summary.presenter

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.UserUiModel
import com.m360.mobile.reactions.core.entity.CustomReactions
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.core.entity.toReactionsTargetCollection
import com.m360.mobile.reactions.core.interactor.GetReactionsInteractor
import com.m360.mobile.reactions.ui.summary.ReactionSummaryUiModel
import com.m360.mobile.user.navigation.UserNavigation
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ReactionSummaryPresenter(
  uiScope: CoroutineScope,
  private val getReactions: GetReactionsInteractor,
  private val reactionListListsMapper: ReactedUsersListsMapper,
  private val titleMapper: ReactionSummaryTitleMapper,
) : CoroutineScope by uiScope {

  /**
   * Set only by start, so calling refresh before start throws UninitializedPropertyAccessException
   * when the lateinit is read.
   */
  private lateinit var elementId: Id<CourseElement>
  private lateinit var elementType: CourseElement.Type

  private val _uiModel: MutableStateFlow<ReactionSummaryUiModel> = MutableStateFlow(ReactionSummaryUiModel.Empty)
  val uiModel: KmpStateFlow<ReactionSummaryUiModel> = KmpStateFlow(_uiModel)

  /**
   * With no replay or buffer, an event emitted while nothing collects is dropped, not queued.
   */
  private val _navigation: MutableSharedFlow<UserNavigation> = MutableSharedFlow()
  val navigation: KmpFlow<UserNavigation> = KmpFlow(_navigation)

  fun start(
    elementId: Id<CourseElement>,
    elementType: CourseElement.Type,
  ) {
    this.elementId = elementId
    this.elementType = elementType
    loadReactions()
  }

  fun refresh() = loadReactions()

  private fun loadReactions() {
    // Set synchronously before launching, so observers see Loading at once; overlapping loads are
    // not cancelled, so whichever finishes last sets the final state.
    _uiModel.value = ReactionSummaryUiModel.Loading
    launch {
      val success = getReactionsList(elementId, elementType)
      _uiModel.value = getUiModel(success?.reactions,success?.customReactions)
    }
  }

  private fun getUiModel(
    reactions: Reactions?,
    customReactions: CustomReactions?,
  ): ReactionSummaryUiModel {
    return when {
      // A null here covers both the Failure and the Disabled response, so the screen cannot tell
      // them apart.
      reactions == null -> ReactionSummaryUiModel.Failure
      reactions.isEmpty() -> ReactionSummaryUiModel.Empty
      else -> {
        // Custom reactions may be null even on success; they are passed through to the list mapper
        // unchanged.
        val reactedUserLists = reactionListListsMapper.map(reactions, customReactions)
        val title = titleMapper.map(elementType)
        ReactionSummaryUiModel.Success(reactedUserLists, title)
      }
    }
  }

  private suspend fun getReactionsList(
    elementId: Id<CourseElement>,
    elementType: CourseElement.Type,
  ): GetReactionsInteractor.Response.Success? {
    // The remaining request options keep their defaults.
    val request = GetReactionsInteractor.Request(
      toReactionsTargetCollection(elementType),
      elementId.raw,
      maxAge = Duration.INFINITE,
    )

    // The when is exhaustive over the response types, so adding a new response type makes this a
    // compile error rather than a silent fallthrough.
    return when (val response = getReactions.execute(request)) {
      is GetReactionsInteractor.Response.Success -> response
      is GetReactionsInteractor.Response.Failure -> null
      is GetReactionsInteractor.Response.Disabled -> null
    }
  }

  fun onUserSelected(user: UserUiModel) {
    launch {
      _navigation.emit(UserNavigation.Profile(user.id))
    }
  }
}
