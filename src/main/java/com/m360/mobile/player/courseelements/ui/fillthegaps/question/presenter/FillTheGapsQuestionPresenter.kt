/*
 * Drives a fill-the-gaps question screen. The public start stores the element id, mode and load
 * request, then loads the element and publishes Loading, mapped content or an error placeholder
 * through uiModel. Edits and submissions arrive as lists of strings. Each is first mirrored into
 * the Content model; only while canEditAnswer is true is it saved as a draft or sent. A successful
 * send locks editing and emits QuestionAnswered. The public start must run before the other calls,
 * because the lateinit fields are read afterwards.
 */
package com.m360.mobile.player.courseelements.ui.fillthegaps.question.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.SaveUserAnswerInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.fillthegaps.question.FillTheGapsQuestionUiModel
import com.m360.mobile.player.courseelements.ui.toStringRes
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class FillTheGapsQuestionPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: FillTheGapsUiModelMapper,
    private val errorMapper: CourseElementErrorViewMapper,
    private val getCourseElement: GetCourseElementInteractor,
    private val saveAnswer: SaveUserAnswerInteractor,
    private val sendAnswer: SendUserAnswerInteractor,
    private val analytics: PlayerAnalytics,
) : CoroutineScope by uiScope {
    private val _uiModel = MutableStateFlow<FillTheGapsQuestionUiModel>(FillTheGapsQuestionUiModel.Loading)
    val uiModel: KmpStateFlow<FillTheGapsQuestionUiModel> = KmpStateFlow(_uiModel)
    private val _navigation = MutableSharedFlow<CourseElementNavigation>()
    val navigation: KmpFlow<CourseElementNavigation> = KmpFlow(_navigation)

    /**
     * Starts false, so answers are only mirrored on screen until a successful load sets it from
     * the response. A successful send sets it back to false.
     */
    private var canEditAnswer = false
    private lateinit var courseElementId: Id<CourseElement>
    private lateinit var startRequest: GetCourseElementInteractor.Request
    private lateinit var mode: CourseElementContract.Mode

    fun start(
        elementId: Id<CourseElement>,
        elementType: CourseElement.Type,
        mode: CourseElementContract.Mode
    ) {
        courseElementId = elementId
        this.mode = mode
        startRequest = GetCourseElementInteractor.Request(
            elementId = courseElementId,
            elementType = elementType,
            attemptId = mode.attemptId,
            isActive = mode.isActive,
        )
        // The request is kept so the error placeholder's refresh can rerun the same load without
        // the caller.
        start()
    }

    private fun start() {
        // Resetting to Loading first means a refresh from an error placeholder shows loading again
        // while the request runs.
        _uiModel.value = FillTheGapsQuestionUiModel.Loading
        launch {
            _uiModel.value = when (val response = getCourseElement.execute(startRequest)) {
                is GetCourseElementInteractor.Response.Success -> {
                    canEditAnswer = response.canEditAnswer
                    response.attempt?.let { analytics.onPlayActivity(it, response.courseElement) }
                    uiModelMapper.map(response)
                }
                is GetCourseElementInteractor.Response.Failure -> {
                    mapError(response.error.toStringRes(), response.error.errorLevel)
                }
            }
        }
    }

    /**
     * The placeholder keeps both lambdas. Close launches a coroutine because emit suspends.
     * Refresh reruns the private start with the stored request.
     */
    private fun mapError(errorStringRes: String, errorLevel: ErrorLevel) =
        FillTheGapsQuestionUiModel.Error(
            errorMapper.mapPlaceholder(
                errorStringRes = errorStringRes,
                errorLevel = errorLevel,
                closeAction = {
                    launch { _navigation.emit(CourseElementNavigation.Close()) }
                },
                refreshAction = {
                    start()
                },
            ),
        )

    fun onSaveAnswer(answers: List<String>) {
        // Mirrored before the edit check, so the typed text stays visible even when it can no
        // longer be saved or sent.
        updateAnswerInUiModel(answers)
        if (!canEditAnswer) { return }
        launch {
            val answer = buildAnswer(answers)
            saveAnswer.execute(answer)
        }
    }

    fun onSendAnswer(answers: List<String>) {
        updateAnswerInUiModel(answers)
        if (!canEditAnswer) { return }
        launch {
            val answer = buildAnswer(answers)
            // Requires mode.attemptId to be set; the !! throws if it is null.
            when (val response = sendAnswer.execute(answer, mode.attemptId!!)) {
                is SendUserAnswerInteractor.Response.Success -> {
                    onAnswerSent()
                }
                is SendUserAnswerInteractor.Response.Failure -> {
                    // A failed send replaces the whole content, typed answers included, with an
                    // error placeholder.
                    _uiModel.value = mapError(response.error.toStringRes(), response.error.errorLevel)
                }
            }
        }
    }

    private fun onAnswerSent() {
        // Both the flag and the Content copy are updated, so later save or send calls return early
        // and the view stops offering edits.
        canEditAnswer = false
        (_uiModel.value as? FillTheGapsQuestionUiModel.Content)?.let {
            _uiModel.value = it.copy(canEditAnswer = false)
        }
        launch { _navigation.emit(CourseElementNavigation.QuestionAnswered(courseElementId.raw)) }
    }

    private fun updateAnswerInUiModel(answers: List<String>) {
        (_uiModel.value as? FillTheGapsQuestionUiModel.Content)?.let {
            // Keys are gap positions, so ["a", "b"] becomes {0="a", 1="b"}, and equal texts in
            // different gaps stay distinct.
            val answerMap = answers.mapIndexed { index, answer -> index to answer }.toMap()
            _uiModel.value = it.copy(fillTheGaps = it.fillTheGaps.copy(answers = answerMap))
        }
    }

    /**
     * Drafts and sent answers share this shape: the plain list in gap order, tied to the current
     * element.
     */
    private fun buildAnswer(answers: List<String>) = Answer(
        courseElementId = courseElementId,
        content = Answer.Content.FillTheGaps(answer = answers),
    )
}
