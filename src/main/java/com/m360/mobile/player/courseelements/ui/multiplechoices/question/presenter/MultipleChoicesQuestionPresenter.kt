/*
 * Runs a multiple-choice question screen. The public start loads the element and publishes a
 * Loading, Content or Error model on uiModel, while navigation carries close and question-answered
 * events. Each selection change rewrites the Content choices and saves the built answer in the
 * background. onSendAnswer submits the answer to the attempt and, on success, locks editing and
 * emits navigation. Editing rights are read from and cleared on the mapper's canEditAnswer, and
 * the public start must run first because it fills the lateinit fields that the other methods
 * read.
 */
package com.m360.mobile.player.courseelements.ui.multiplechoices.question.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.SaveUserAnswerInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.MultipleChoicesQuestionUiModel
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.player.courseelements.ui.toStringRes
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Delegating to uiScope means every launch here runs in that scope, so cancelling it stops pending
 * loads, saves and sends.
 */
class MultipleChoicesQuestionPresenter internal constructor(
    uiScope: CoroutineScope,
    private val uiModelMapper: MultipleChoicesQuestionUiModelMapper,
    private val errorMapper: CourseElementErrorViewMapper,
    private val getCourseElement: GetCourseElementInteractor,
    private val saveAnswer: SaveUserAnswerInteractor,
    private val sendAnswer: SendUserAnswerInteractor,
    private val analytics: PlayerAnalytics,
) : CoroutineScope by uiScope {

    private val _uiModel = MutableStateFlow<MultipleChoicesQuestionUiModel>(MultipleChoicesQuestionUiModel.Loading)
    val uiModel = KmpStateFlow(_uiModel)

    /**
     * With no replay, events emitted while nothing is collecting are dropped.
     */
    private val _navigation = MutableSharedFlow<CourseElementNavigation>()
    val navigation = KmpFlow(_navigation)

    /**
     * Kept so that the refresh action can repeat the same request without the original arguments.
     */
    private lateinit var startRequest: GetCourseElementInteractor.Request
    private lateinit var courseElement: CourseElement.Question.MultipleChoices
    private lateinit var courseElementId: Id<CourseElement>
    private lateinit var mode: CourseElementContract.Mode

    fun start(elementId: Id<CourseElement>, elementType: CourseElement.Type, mode: CourseElementContract.Mode) {
        courseElementId = elementId
        this.mode = mode
        startRequest = GetCourseElementInteractor.Request(
            elementId = elementId,
            elementType = elementType,
            attemptId = mode.attemptId,
            isActive = mode.isActive,
        )
        start()
    }

    /**
     * Also serves as the error screen's refresh action, so it resets the model to Loading before
     * loading again.
     */
    private fun start() {
        _uiModel.value = MultipleChoicesQuestionUiModel.Loading

        launch {
            val model = when (val response = getCourseElement.execute(startRequest)) {
                is GetCourseElementInteractor.Response.Success -> {
                    // Analytics are reported only when the response carries an attempt.
                    response.attempt?.let { attempt ->
                        analytics.onPlayActivity(
                            attempt = attempt,
                            courseElement = response.courseElement,
                        )
                    }
                    // The cast throws if the element is another kind, and this field must be set
                    // before selection or buildAnswer, which read isSingleSelection and isPoll.
                    courseElement = response.courseElement as CourseElement.Question.MultipleChoices
                    uiModelMapper.map(
                        courseElement = courseElement,
                        userAnswer = response.userAnswer,
                        canEditAnswer = response.canEditAnswer,
                    )
                }

                is GetCourseElementInteractor.Response.Failure -> mapError(
                    errorStringRes = response.error.toStringRes(),
                    errorLevel = response.error.errorLevel,
                )
            }
            _uiModel.value = model
        }
    }

    /**
     * closeAction emits Close, and refreshAction reruns the private start with the saved request.
     */
    private fun mapError(errorStringRes: String, errorLevel: ErrorLevel) =
        MultipleChoicesQuestionUiModel.Error(errorMapper.mapPlaceholder(
            errorStringRes = errorStringRes,
            errorLevel = errorLevel,
            closeAction = { launch { _navigation.emit(CourseElementNavigation.Close()) } },
            refreshAction = ::start
        ))

    fun onChoiceSelectionChanged(choice: MultipleChoicesQuestionUiModel.Content.Choice) {
        // When editing is locked, taps change neither the model nor the saved answer.
        if (uiModelMapper.canEditAnswer.not()) return

        (_uiModel.value as? MultipleChoicesQuestionUiModel.Content)?.let { content ->
            val choices = if (courseElement.isSingleSelection) {
                changeSingleSelection(content.choices, choice)
            } else {
                changeMultipleSelection(content.choices, choice)
            }

            val answerEnabled = uiModelMapper.isAnswerEnabled(choices)
            // The model must be updated before buildAnswer, which reads _uiModel.value, so that
            // the saved answer holds the new selection.
            _uiModel.value = content.copy(choices = choices, isSendAnswerEnabled = answerEnabled)

            buildAnswer()?.let { answer ->
                launch { saveAnswer.execute(answer) }
            }
        }
    }

    // Tapping the selected choice clears the selection; tapping another one selects it and disables the rest.
    private fun changeSingleSelection(
        choices: List<MultipleChoicesQuestionUiModel.Content.Choice>,
        choice: MultipleChoicesQuestionUiModel.Content.Choice,
    ) = choices.map { current ->
        if (choice.isSelected) {
            // choice.isSelected is the tapped choice's state before the tap. With choices 0, 1 and
            // 2 and choice 1 selected, tapping 1 leaves all three unselected and enabled.
            current.copy(isSelected = false, isDisabled = false)
        } else {
            // With nothing selected, tapping choice 2 selects it and disables choices 0 and 1.
            if (current.originalIndex == choice.originalIndex) {
                current.copy(isSelected = true, isDisabled = false)
            } else {
                current.copy(isSelected = false, isDisabled = true)
            }
        }
    }

    /**
     * Toggles only the choice whose originalIndex matches and disables none, so any number of
     * choices can be selected. Matching uses originalIndex, not list position.
     */
    private fun changeMultipleSelection(
        choices: List<MultipleChoicesQuestionUiModel.Content.Choice>,
        choice: MultipleChoicesQuestionUiModel.Content.Choice,
    ) = choices.map { current ->
        if (current.originalIndex == choice.originalIndex) {
            current.copy(isSelected = current.isSelected.not())
        } else {
            current
        }
    }

    fun onSendAnswer() {
        if (uiModelMapper.canEditAnswer.not()) return

        // No answer is built unless the model is Content.
        val answer = buildAnswer() ?: return
        // Cleared before sending so a second tap cannot send again; a reload sets it back.
        uiModelMapper.canEditAnswer = false
        launch {
            // The mode must carry an attempt id, because the !! throws when it is null. A failure
            // replaces the content with an Error model.
            when (val response = sendAnswer.execute(answer, mode.attemptId!!)) {
                is SendUserAnswerInteractor.Response.Failure -> _uiModel.value = mapError(
                    errorStringRes = response.error.toStringRes(),
                    errorLevel = response.error.errorLevel,
                )

                is SendUserAnswerInteractor.Response.Success -> onAnswerSent()
            }
        }
    }

    private fun onAnswerSent() {
        // This also disables the send button, but only if the model is still Content.
        uiModelMapper.canEditAnswer = false
        (_uiModel.value as? MultipleChoicesQuestionUiModel.Content)?.let {
            _uiModel.value = it.copy(isSendAnswerEnabled = false)
        }

        // The event carries the raw form of the element id.
        launch { _navigation.emit(CourseElementNavigation.QuestionAnswered(courseElementId.raw)) }
    }

    private fun buildAnswer(): Answer? {
        val content = (_uiModel.value as? MultipleChoicesQuestionUiModel.Content) ?: return null

        // Lists the originalIndex of each selected choice in display order; if choices shown in
        // the order 2, 0, 1 have 2 and 0 selected, the answer is [2, 0]. With nothing selected the
        // list is empty, and it is still built and saved.
        return Answer(
            courseElementId = courseElementId,
            content = Answer.Content.MultipleChoices(
                answer = content.choices.filter { it.isSelected }.map { it.originalIndex },
            ),
            isPoll = courseElement.isPoll,
        )
    }
}
