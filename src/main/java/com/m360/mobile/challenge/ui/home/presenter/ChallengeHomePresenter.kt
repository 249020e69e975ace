/*
 * Loads the user's challenges into in-progress and finished sections and decides whether the
 * create button shows. Every entry point goes through load, which cancels any load still running,
 * so only the latest result is applied. The fetched list is kept for section actions. Navigation
 * goes out on a shared flow without replay, so an event is lost if nothing collects it when it is
 * emitted.
 */
package com.m360.mobile.challenge.ui.home.presenter

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.challenge.core.model.Challenge
import com.m360.mobile.challenge.core.repository.ChallengeRepository
import com.m360.mobile.challenge.navigation.ChallengeNavigation
import com.m360.mobile.challenge.ui.home.model.ChallengeHomeUiModel
import com.m360.mobile.challenge.ui.home.model.ChallengeHomeUiModel.Section
import com.m360.mobile.challenge.ui.model.ChallengeUiModel
import com.m360.mobile.challenge.ui.presenter.ChallengeUiModelMapper
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.ui.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The maximum number of entries per section. With 5 in-progress challenges, 3 are shown and
 * isSeeAllVisible is true because 5 > 3.
 */
private const val SECTION_LENGTH = 3

/**
 * The challenges of the user (of one group when given), in progress first then finished.
 */
class ChallengeHomePresenter(
    uiScope: CoroutineScope,
    platformDelegate: ChallengeUiModelMapper.PlatformDelegate,
    private val challengeRepository: ChallengeRepository,
    private val accountRepository: AccountRepository,
) : CoroutineScope by uiScope {

    private val mapper = ChallengeUiModelMapper(platformDelegate)

    private val _uiModel = MutableStateFlow<ChallengeHomeUiModel>(ChallengeHomeUiModel.Loading)
    val uiModel = KmpStateFlow(_uiModel)

    private val _navigation = MutableSharedFlow<ChallengeNavigation>()
    val navigation = KmpFlow(_navigation)

    private var groupId: Id<Group>? = null
    private var challenges: List<Challenge> = emptyList()
    private var loadJob: Job? = null

    /**
     * Called again on each return to the screen: the shown content stays while it is reloaded.
     */
    fun start(groupId: Id<Group>?) {
        this.groupId = groupId
        load()
    }

    fun refresh() = load()

    fun retry() = load()

    fun onChallengeCreated() = load()

    fun onSectionAction(section: Section) {
        // Uses the full stored list, so with 5 in progress the list screen gets all 5 ids, not
        // only the 3 shown.
        val challengeIds = challenges.filter { it.isIn(section.type) }.map { it.id.raw }
        launch { _navigation.emit(ChallengeNavigation.ChallengeList(section.title, challengeIds)) }
    }

    fun onChallengeAction(challenge: ChallengeUiModel) {
        launch { _navigation.emit(ChallengeNavigation.Challenge(challenge.id)) }
    }

    private fun load() {
        val current = _uiModel.value
        // Shown content stays in place with isRefreshing set to true. From Loading, Error or Empty
        // the screen goes back to Loading.
        _uiModel.value = if (current is ChallengeHomeUiModel.Content) current.copy(isRefreshing = true) else ChallengeHomeUiModel.Loading
        // Cancelling the previous load keeps a slower, older response from overwriting a newer
        // one.
        loadJob?.cancel()
        loadJob = launch {
            // Creating is offered when a group is given or the user belongs to at least one group.
            // An account error only hides the button.
            val canCreate = when (val user = accountRepository.getAccountUser()) {
                is Either.First -> groupId != null || user.value.groupIds.isNotEmpty()
                is Either.Second -> false
            }
            // challenges is replaced only on success. On error the old list stays stored while the
            // screen shows Error.
            _uiModel.value = when (val response = challengeRepository.getChallenges(groupId)) {
                is Either.First -> {
                    challenges = response.value
                    map(challenges, canCreate)
                }
                is Either.Second -> ChallengeHomeUiModel.Error
            }
        }
    }

    private fun map(challenges: List<Challenge>, canCreate: Boolean): ChallengeHomeUiModel {
        // Sections follow the declared order of Type, and kinds with no challenge are left out.
        // Zero challenges therefore give Empty, not Content with no sections.
        val sections = Section.Type.entries.mapNotNull { type ->
            val ofType = challenges.filter { it.isIn(type) }
            if (ofType.isEmpty()) return@mapNotNull null
            Section(
                type = type,
                title = Strings[
                    when (type) {
                        Section.Type.IN_PROGRESS -> "challengeHome_section_inProgress"
                        Section.Type.FINISHED -> "challengeHome_section_finished"
                    },
                ],
                challenges = mapper.map(ofType.take(SECTION_LENGTH)),
                isSeeAllVisible = ofType.size > SECTION_LENGTH,
            )
        }
        return if (sections.isEmpty()) {
            ChallengeHomeUiModel.Empty(isCreateChallengeButtonVisible = canCreate)
        } else {
            // isRefreshing returns to false here, ending the refresh state set in load.
            ChallengeHomeUiModel.Content(sections, isCreateChallengeButtonVisible = canCreate, isRefreshing = false)
        }
    }

    private fun Challenge.isIn(type: Section.Type): Boolean = when (type) {
        Section.Type.IN_PROGRESS -> !isFinished
        Section.Type.FINISHED -> isFinished
    }
}
