/*
 * Fetches each requested challenge by id and shows the list once every fetch has finished. start
 * stores the ids and retry reuses them, so a retry fetches the same list again. Clicks become
 * navigation events on a shared flow without replay.
 */
package com.m360.mobile.challenge.ui.list.presenter

import com.m360.mobile.challenge.core.model.Challenge
import com.m360.mobile.challenge.core.repository.ChallengeRepository
import com.m360.mobile.challenge.navigation.ChallengeNavigation
import com.m360.mobile.challenge.ui.list.model.ChallengeListUiModel
import com.m360.mobile.challenge.ui.model.ChallengeUiModel
import com.m360.mobile.challenge.ui.presenter.ChallengeUiModelMapper
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The given challenges, in the given order; fails when any of them cannot be had.
 */
class ChallengeListPresenter(
    uiScope: CoroutineScope,
    platformDelegate: ChallengeUiModelMapper.PlatformDelegate,
    private val challengeRepository: ChallengeRepository,
) : CoroutineScope by uiScope {

    private val mapper = ChallengeUiModelMapper(platformDelegate)

    private val _uiModel = MutableStateFlow<ChallengeListUiModel>(ChallengeListUiModel.Loading)
    val uiModel = KmpStateFlow(_uiModel)

    private val _navigation = MutableSharedFlow<ChallengeNavigation>()
    val navigation = KmpFlow(_navigation)

    private var challengeIds: List<Id<Challenge>> = emptyList()

    fun start(challengeIds: List<Id<Challenge>>) {
        this.challengeIds = challengeIds
        load()
    }

    fun retry() = load()

    fun onChallengeClick(challenge: ChallengeUiModel) {
        launch { _navigation.emit(ChallengeNavigation.Challenge(challenge.id)) }
    }

    private fun load() {
        // Every load shows Loading first, even when content was already shown.
        _uiModel.value = ChallengeListUiModel.Loading
        launch {
            // One async per id runs the requests concurrently. awaitAll returns the results in the
            // order of challengeIds, so the displayed order matches the given order. An empty id
            // list gives Content with no items.
            val responses = challengeIds.map { async { challengeRepository.getChallenge(it) } }.awaitAll()
            // A single failed fetch turns the whole screen into Error, and the challenges that did
            // load are not shown.
            _uiModel.value = if (responses.all { it is Either.First }) {
                ChallengeListUiModel.Content(mapper.map(responses.map { (it as Either.First).value }))
            } else {
                ChallengeListUiModel.Error
            }
        }
    }
}
