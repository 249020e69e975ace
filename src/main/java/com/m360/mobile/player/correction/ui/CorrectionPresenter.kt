/*
 * Drives the correction screen for one course element. start saves the id, sets the state to
 * Loading, then, in a coroutine on the UI scope, asks GetCorrectionInteractor for the correction.
 * It publishes either a mapped Content model or an Error model on uiModel. On success it logs an
 * analytics event before mapping. Close and next events go out through a separate SharedFlow.
 * start must run before onNext or the error actions, since they read the lateinit id.
 */
package com.m360.mobile.player.correction.ui

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.core.interactor.GetCorrectionInteractor
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.toStringRes
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CorrectionPresenter(
    uiScope: CoroutineScope,
    internal val uiModelMapper: CorrectionUiModelMapper,
    private val errorMapper: CourseElementErrorViewMapper,
    internal val getCorrection: GetCorrectionInteractor,
    private val analytics: PlayerAnalytics,
) : CoroutineScope by uiScope {

    /**
     * Set only by start. onNext and the retry action read it, so calling onNext before start
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var courseElementId: String

    internal val _uiModel = MutableStateFlow<CorrectionUiModel>(CorrectionUiModel.Loading)
    val uiModel: StateFlow<CorrectionUiModel> = _uiModel

    /**
     * Default settings give no replay, so a navigation event emitted while nothing collects is
     * dropped.
     */
    internal val _navigation = MutableSharedFlow<CourseElementNavigation>()
    val navigation: SharedFlow<CourseElementNavigation> = _navigation

    fun start(courseElementId: String) {
        this.courseElementId = courseElementId
        // Resetting here makes a retry from the error placeholder show Loading again before the
        // new result arrives.
        _uiModel.value = CorrectionUiModel.Loading
        launch {
            _uiModel.value = when (val result = getCorrection.execute(GetCorrectionInteractor.Request(courseElementId))) {
                is GetCorrectionInteractor.Response.Success -> {
                    // Analytics is sent before the UI model is built, and only on success.
                    logCorrectionDisplay(result.attempt, result.question, result.userAnswer)
                    uiModelMapper.getCorrectionUiModel(
                        question = result.question,
                        userAnswer = result.userAnswer,
                        correction = result.correction,
                    )
                }

                is GetCorrectionInteractor.Response.Failure -> {
                    mapError(result)
                }
            }
        }
    }

    private fun mapError(response: GetCorrectionInteractor.Response.Failure): CorrectionUiModel {
        // The refresh action calls start again with the stored id, which launches a fresh load on
        // the same scope.
        return CorrectionUiModel.Error(
            placeholderContent = errorMapper.mapPlaceholder(
                errorStringRes = response.error.toStringRes(),
                errorLevel = response.error.errorLevel,
                closeAction = { launch { _navigation.emit(CourseElementNavigation.Close()) } },
                refreshAction = { start(courseElementId) },
            )
        )
    }

    fun onNext() {
        launch {
            _navigation.emit(CourseElementNavigation.Next(courseElementId))
        }
    }

    private fun logCorrectionDisplay(attempt: PlayerAttempt, courseElement: CourseElement.Question, userAnswer: Answer) {
        // If the question is not found in attempt.elements, indexOf yields -1 as the position.
        analytics.onDisplayQuestionCorrection(
            activityType = courseElement.type,
            progress = attempt.progress,
            activityPosition = attempt.elements.indexOf(courseElement),
            attemptContext = attempt.context,
            success = computeAmplitudeSuccess(courseElement, userAnswer)
        )
    }

    private fun computeAmplitudeSuccess(
        courseElement: CourseElement.Question,
        userAnswer: Answer,
    ): PlayerAnalytics.CorrectionDescriptionSuccess {
        // A poll always reports POLL, whatever the answer holds. Otherwise a null isCorrect means
        // the answer is not graded yet, so it maps to WAITING_CORRECTION.
        return if (courseElement.isPoll) PlayerAnalytics.CorrectionDescriptionSuccess.POLL
        else when (userAnswer.isCorrect) {
            true -> PlayerAnalytics.CorrectionDescriptionSuccess.TRUE
            false -> PlayerAnalytics.CorrectionDescriptionSuccess.FALSE
            null -> PlayerAnalytics.CorrectionDescriptionSuccess.WAITING_CORRECTION
        }
    }
}
