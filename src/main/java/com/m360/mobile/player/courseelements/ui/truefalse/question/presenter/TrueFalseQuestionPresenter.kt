/*
 * Drives a true/false question screen by loading a course element, turning the result into a UI
 * model held in a state flow, and sending the user's choice. The public start call stores the
 * element id, the mode and a request, then loads the element; every other entry point relies on
 * that state. Selecting true or false first updates the checked flags, then sends the answer once.
 * On success the screen switches to an answered view and a navigation event is emitted. Load or
 * send failures show an error placeholder that can close the screen or retry the load.
 */
package com.m360.mobile.player.courseelements.ui.truefalse.question.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.toStringRes
import com.m360.mobile.player.courseelements.ui.truefalse.question.TrueFalseQuestionUiModel
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.ui.Drawables

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class TrueFalseQuestionPresenter(
    uiScope: CoroutineScope,
    private val getCourseElement: GetCourseElementInteractor,
    private val sendAnswer: SendUserAnswerInteractor,
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
    private val errorMapper: CourseElementErrorViewMapper,
    private val analytics: PlayerAnalytics,
) : CoroutineScope by uiScope {
    private lateinit var courseElementId: Id<CourseElement>
    private lateinit var mode: CourseElementContract.Mode
    private lateinit var startRequest: GetCourseElementInteractor.Request
    /**
     * Set only from a successful load response and cleared before a send starts, so at most one
     * send runs per load. It stays false until the first load succeeds.
     */
    private var canEditAnswer = false

    private val _uiModel = MutableStateFlow<TrueFalseQuestionUiModel>(TrueFalseQuestionUiModel.Loading)
    val uiModel: KmpStateFlow<TrueFalseQuestionUiModel> = KmpStateFlow(_uiModel)

    /**
     * With no replay or buffer, an event emitted while nothing is collecting is dropped.
     */
    private val _navigation = MutableSharedFlow<CourseElementNavigation>()
    val navigation: KmpFlow<CourseElementNavigation> = KmpFlow(_navigation)

    /**
     * Must run before any other public method, because the lateinit fields are read by the load,
     * send and error paths.
     */
    fun start(
        elementId: Id<CourseElement>,
        elementType: CourseElement.Type,
        mode: CourseElementContract.Mode
    ) {
        courseElementId = elementId
        this.mode = mode
        startRequest = GetCourseElementInteractor.Request(
            elementId,
            elementType,
            mode.attemptId,
            mode.isActive,
        )
        start()
    }

    /**
     * Also used by the error placeholder's retry, which reloads with the same stored request. Each
     * run shows Loading again before the result arrives.
     */
    private fun start() {
        launch {
            _uiModel.value = TrueFalseQuestionUiModel.Loading

            val response = getCourseElement.execute(startRequest)

            _uiModel.value = response.mapResponse()
        }
    }

    private fun GetCourseElementInteractor.Response.mapResponse(): TrueFalseQuestionUiModel {
        return when (this) {
            is GetCourseElementInteractor.Response.Success -> {
                // A reload resets this flag from the response, so a retry after a failed send can
                // allow a new send.
                this@TrueFalseQuestionPresenter.canEditAnswer = canEditAnswer
                // Analytics fire only when the response carries an attempt.
                attempt?.let { analytics.onPlayActivity(it, courseElement) }
                mapContent()
            }

            is GetCourseElementInteractor.Response.Failure -> {
                val errorStringRes = error.toStringRes()
                mapError(errorStringRes, error.errorLevel)
            }
        }
    }

    private fun GetCourseElementInteractor.Response.Success.mapContent(): TrueFalseQuestionUiModel {
        // The loaded element must be a true/false question, or this cast throws.
        val trueFalse = courseElement as CourseElement.Question.TrueFalse

        // Only an answer that has already been sent is shown as answered.
        val sentAnswer: Boolean? =
            (userAnswer?.takeIf { it.isSent }?.content as? Answer.Content.TrueFalse)?.answer

        val descriptionAndMedia = descriptionAndMediaUiModelMapper.map(
            trueFalse.description,
            trueFalse.linkedMediaId,
        )
        return if (sentAnswer != null) {
            mapAnswered(trueFalse, descriptionAndMedia, sentAnswer)
        } else {
            mapContent(trueFalse, descriptionAndMedia)
        }
    }

    private fun mapContent(
        trueFalse: CourseElement.Question.TrueFalse,
        descriptionAndMedia: QuestionDescriptionAndMedia?,
    ) = TrueFalseQuestionUiModel.Content(
        text = trueFalse.question,
        descriptionAndMedia = descriptionAndMedia,
        isTrueChecked = false,
        isFalseChecked = false,
    )

    private fun mapAnswered(
        trueFalse: CourseElement.Question.TrueFalse,
        descriptionAndMedia: QuestionDescriptionAndMedia?,
        answer: Boolean,
    ) = TrueFalseQuestionUiModel.AnsweredContent(
        text = trueFalse.question,
        descriptionAndMedia = descriptionAndMedia,
        answerIcon = answer.getAnswerIcon(),
    )

    /**
     * true maps to the true-answered drawable, and false maps to the other one.
     */
    private fun Boolean.getAnswerIcon(): Int = if (this) {
        Drawables.getRes("ic_true_answered")
    } else {
        Drawables.getRes("ic_false_anwered")
    }

    private fun mapError(errorMessage: String, errorLevel: ErrorLevel): TrueFalseQuestionUiModel.Error {
        return TrueFalseQuestionUiModel.Error(
            placeholderContent = errorMapper.mapPlaceholder(
                errorMessage,
                errorLevel,
                {
                    // The close callback emits from a new coroutine because emitting on the shared
                    // flow suspends.
                    launch { _navigation.emit(CourseElementNavigation.Close()) }
                },
                {
                    start()
                }
            )
        )
    }

    /**
     * Does nothing unless the current model is Content, so taps during Loading, Error or
     * AnsweredContent are ignored.
     */
    fun onTrueSelected() = runIfContent { contentUiModel ->
        _uiModel.value = contentUiModel.copy(isTrueChecked = true, isFalseChecked = false)

        // This call reads the model again through runIfContent, so it sees the flags set just
        // above.
        sendAnswer()
    }

    fun onFalseSelected() = runIfContent { contentUiModel ->
        _uiModel.value = contentUiModel.copy(isTrueChecked = false, isFalseChecked = true)

        sendAnswer()
    }

    /**
     * The flag is cleared before launching, so a second tap while a request is in flight only
     * changes the checked flags and sends nothing.
     */
    private fun sendAnswer() = runIfContent { contentUiModel ->
        if (!canEditAnswer) return@runIfContent
        canEditAnswer = false

        launch {
            // The answer value comes from isTrueChecked. For example, after onFalseSelected it is
            // false.
            val answer = Answer(
                courseElementId = courseElementId,
                content = Answer.Content.TrueFalse(contentUiModel.isTrueChecked)
            )
            when (val response = sendAnswer.execute(answer, mode.attemptId!!)) {
                is SendUserAnswerInteractor.Response.Success -> onAnswerSent(contentUiModel)
                is SendUserAnswerInteractor.Response.Failure -> {
                    val errorStringRes = response.error.toStringRes()
                    // The flag stays false after a failure. Only a retried load can enable sending
                    // again.
                    _uiModel.value = mapError(errorStringRes, response.error.errorLevel)
                }
            }
        }
    }

    private fun onAnswerSent(contentUiModel: TrueFalseQuestionUiModel.Content): Job {
        // Replaces the Content model, so later taps are ignored by runIfContent.
        canEditAnswer = false

        _uiModel.value = TrueFalseQuestionUiModel.AnsweredContent(
            text = contentUiModel.text,
            descriptionAndMedia = contentUiModel.descriptionAndMedia,
            answerIcon = contentUiModel.isTrueChecked.getAnswerIcon(),
        )

        // The event carries the raw element id and is emitted after the answered view is set.
        return launch { _navigation.emit(CourseElementNavigation.QuestionAnswered(courseElementId.raw)) }
    }

    private fun runIfContent(action: (TrueFalseQuestionUiModel.Content) -> Unit) {
        (uiModel.value as? TrueFalseQuestionUiModel.Content)?.let { contentUiModel ->
            action(contentUiModel)
        }
    }
}
