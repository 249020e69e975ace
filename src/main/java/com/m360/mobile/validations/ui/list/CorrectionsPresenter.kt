/*
 * Presents the list of corrections. start, refresh and onRetry each launch a fetch in the UI
 * scope, and the interactor's response becomes the state published by uiModel: Error, Empty or
 * Content. The state starts as Loading. refresh keeps the current screen and only marks shown
 * Content as refreshing, while onRetry goes back to Loading first. Selecting a row sends a
 * navigation event.
 */
package com.m360.mobile.validations.ui.list

import com.m360.mobile.design.Colors
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.validations.core.entity.Correction
import com.m360.mobile.validations.core.interactor.GetCorrectionsInteractor
import com.m360.mobile.validations.ui.CorrectionsNavigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CorrectionsPresenter(
    uiScope: CoroutineScope,
    private val correctionsInteractor: GetCorrectionsInteractor,
    private val userImageFactory: UserImageFactory,
    private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by uiScope {

    /**
     * Starts as Loading, so observers see a loading state until the first fetch completes.
     */
    private val _uiModel = MutableStateFlow<CorrectionsUiModel>(CorrectionsUiModel.Loading)
    val uiModel: KmpStateFlow<CorrectionsUiModel> = KmpStateFlow(_uiModel)

    /**
     * This flow has no replay, so an event emitted while nothing collects is lost.
     */
    private val _navigation = MutableSharedFlow<CorrectionsNavigation>()
    val navigation: KmpFlow<CorrectionsNavigation> = KmpFlow(_navigation)

    fun start() {
        fetchCorrections()
    }

    fun refresh() {
        // Only Content is copied with isRefreshing = true. Loading, Error and Empty stay as they
        // are while the fetch runs.
        _uiModel.update { state ->
            when (state) {
                is CorrectionsUiModel.Loading -> state
                is CorrectionsUiModel.Error -> state
                is CorrectionsUiModel.Empty -> state
                is CorrectionsUiModel.Content -> state.copy(isRefreshing = true)
            }
        }
        fetchCorrections()
    }

    fun onRetry() {
        _uiModel.value = CorrectionsUiModel.Loading
        fetchCorrections()
    }

    fun onCorrectionSelected(elementId: String): Job = launch {
        _navigation.emit(CorrectionsNavigation.LearnerCorrection(elementId))
    }

    /**
     * Each call launches its own coroutine and no earlier fetch is cancelled, so the state ends up
     * holding the result of whichever fetch finishes last.
     */
    private fun fetchCorrections() {
        launch {
            val response = correctionsInteractor.execute()
            // New Content is always built with isRefreshing false, so this also ends a refresh.
            _uiModel.value = response.toCorrectionsUiModel()
        }
    }

    private fun GetCorrectionsInteractor.Response.toCorrectionsUiModel(): CorrectionsUiModel {
        return when (this) {
            is GetCorrectionsInteractor.Response.Failure -> {
                CorrectionsUiModel.Error(errorUiModelMapper.mapError(error))
            }

            is GetCorrectionsInteractor.Response.Success -> {
                // A success with zero corrections maps to Empty, never to Content with an empty
                // list.
                val questions = corrections.map { it.toUiModel(users) }
                if (questions.isEmpty()) CorrectionsUiModel.Empty
                else CorrectionsUiModel.Content(questions, false)
            }
        }
    }

    private fun Correction.toUiModel(
        users: Map<String, User>
    ): OpenQuestionUiModel {
        // getValue throws NoSuchElementException when users has no entry for the corrector, and
        // that includes a null correctorId.
        val author = users.getValue(correctorId?.raw.orEmpty())
        // Each result gets its own icon and colour: true is a check, false is a cross, and null
        // (no result) is the retry icon with the waiting colour.
        val (icon, color) = when (isSuccess) {
            true -> Drawables.getRes("ic_check") to Colors.correctAnswer
            false -> Drawables.getRes("ic_cross") to Colors.wrongAnswer
            null -> Drawables.getRes("ic_stroke_retry") to Colors.waitingAnswer
        }
        return OpenQuestionUiModel(
            elementId = id,
            title = questionTitle,
            userImage = userImageFactory.getPortrait(author.id),
            userName = author.name.orEmpty(),
            resultIcon = icon,
            resultIconColor = color,
        )
    }
}
