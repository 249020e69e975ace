/*
 * Drives an area-image question screen: it loads the course element, shows it, records the point
 * the user taps, saves that point as a draft after each change and sends it once. Screen state
 * flows through _uiModel, going from Loading to either Content or Error, and one-off navigation
 * events go through _navigation. The public start must run before any other public method, since
 * it sets the lateinit fields that loading, sending and answer building read. canEditAnswer is
 * taken from the load response and cleared on send, and it gates every edit, save and send.
 */
package com.m360.mobile.player.courseelements.ui.area.question.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.AreaImageUiModel
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.SaveUserAnswerInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.area.question.AreaQuestionUiModel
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

@Suppress("LongParameterList")
class AreaQuestionPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: AreaQuestionUiModelMapper,
    private val errorMapper: CourseElementErrorViewMapper,
    private val getCourseElement: GetCourseElementInteractor,
    private val saveAnswer: SaveUserAnswerInteractor,
    private val sendAnswer: SendUserAnswerInteractor,
    private val analytics: PlayerAnalytics,
) : CoroutineScope by uiScope {

    /**
     * Starts as Loading, so collectors get a state before start has run.
     */
    private val _uiModel: MutableStateFlow<AreaQuestionUiModel> =
        MutableStateFlow(AreaQuestionUiModel.Loading)
    val uiModel: KmpStateFlow<AreaQuestionUiModel> = KmpStateFlow(_uiModel)

    /**
     * With no replay and no buffer, an event emitted while nothing collects is dropped.
     */
    private val _navigation = MutableSharedFlow<CourseElementNavigation>()
    val navigation: KmpFlow<CourseElementNavigation> = KmpFlow(_navigation)

    private lateinit var courseElementId: Id<CourseElement>
    private lateinit var mode: CourseElementContract.Mode
    private lateinit var startRequest: GetCourseElementInteractor.Request

    /**
     * Stays false until a successful load sets it, so taps and sends that come before loading ends
     * are ignored.
     */
    private var canEditAnswer = false

    fun start(
        elementId: Id<CourseElement>,
        elementType: CourseElement.Type,
        mode: CourseElementContract.Mode,
    ) {
        this.courseElementId = elementId
        this.mode = mode
        // The request is kept so the error placeholder's refresh can reload with the same
        // arguments.
        startRequest = GetCourseElementInteractor.Request(
            elementId = elementId,
            elementType = elementType,
            attemptId = mode.attemptId,
            isActive = mode.isActive,
        )
        start()
    }

    private fun start() {
        // Reset on every load, including refreshes from the error placeholder.
        _uiModel.value = AreaQuestionUiModel.Loading
        launch {
            val uiModel = when (val response = getCourseElement.execute(startRequest)) {
                is GetCourseElementInteractor.Response.Success -> {
                    response.attempt?.let { analytics.onPlayActivity(it, response.courseElement) }
                    // Read again on each load, so a reload after a failed send can turn editing
                    // back on.
                    canEditAnswer = response.canEditAnswer
                    // The cast requires the element type passed to start to yield an area
                    // question; any other element type throws here.
                    uiModelMapper.map(
                        courseElement = response.courseElement as CourseElement.Question.Area,
                        userAnswer = response.userAnswer,
                        canEditAnswer = response.canEditAnswer,
                    )
                }

                is GetCourseElementInteractor.Response.Failure -> {
                    mapError(
                        errorStringRes = response.error.toStringRes(),
                        errorLevel = response.error.errorLevel,
                    )
                }
            }
            _uiModel.value = uiModel
        }
    }

    private fun mapError(errorStringRes: String, errorLevel: ErrorLevel): AreaQuestionUiModel.Error =
        AreaQuestionUiModel.Error(
            placeholderContent = errorMapper.mapPlaceholder(
                errorStringRes = errorStringRes,
                errorLevel = errorLevel,
                closeAction = { launch { _navigation.emit(CourseElementNavigation.Close()) } },
                refreshAction = { start() },
            )
        )

    fun onAnswerChanged(answer: AreaImageUiModel.Answer.Point) {
        if (!canEditAnswer) return
        // Taps while loading or showing an error are ignored.
        val uiModel = (_uiModel.value as? AreaQuestionUiModel.Content) ?: return
        val newAnswer = AreaImageUiModel.Answer(
            point = answer,
            color = uiModelMapper.answerColor,
        )
        // isSendAnswerEnabled is true here, since the guard above let only editable states
        // through.
        val newUiModel = uiModel.copy(
            areaImage = uiModel.areaImage.copy(
                answer = newAnswer,
            ),
            isSendAnswerEnabled = canEditAnswer,
        )
        _uiModel.value = newUiModel
        // The draft is saved after each change, so the last tapped point is stored before the user
        // sends.
        saveAnswer()
    }

    private fun saveAnswer() {
        if (!canEditAnswer) return
        launch {
            // buildAnswer reads the model when the coroutine runs, so it saves the latest point,
            // not the one from this tap.
            val answer = buildAnswer() ?: return@launch
            saveAnswer.execute(answer)
        }
    }

    fun onSendAnswer() {
        if (!canEditAnswer) return
        val answer = buildAnswer() ?: return
        // Cleared before sending so a second tap cannot send again; a reload sets it back.
        canEditAnswer = false
        launch {
            // Sending needs the mode to carry an attempt id. On failure the content is replaced by
            // an error placeholder, and its refresh reloads the element.
            when (val response = sendAnswer.execute(answer, mode.attemptId!!)) {
                is SendUserAnswerInteractor.Response.Success -> {
                    onAnswerSent()
                }
                is SendUserAnswerInteractor.Response.Failure -> {
                    _uiModel.value = mapError(
                        errorStringRes = response.error.toStringRes(),
                        errorLevel = response.error.errorLevel,
                    )
                }
            }
        }
    }

    private fun onAnswerSent() {
        canEditAnswer = false
        (_uiModel.value as? AreaQuestionUiModel.Content)?.let {
            // Greys out the send button while the content stays shown.
            _uiModel.value = it.copy(isSendAnswerEnabled = false)
        }
        launch {
            // The event carries the raw id that start set.
            _navigation.emit(CourseElementNavigation.QuestionAnswered(courseElementId = courseElementId.raw))
        }
    }

    private fun buildAnswer(): Answer? {
        val uiModel = (_uiModel.value as? AreaQuestionUiModel.Content) ?: return null
        val areaImage = uiModel.areaImage ?: return null
        val uiModelAnswer = areaImage.answer!!
        // Copies the tapped point's x and y unchanged into the attempt answer, for example a point
        // at 0.4 and 0.7 becomes Area.Point(0.4, 0.7).
        return Answer(
            courseElementId = courseElementId,
            content = Answer.Content.Area(
                Answer.Content.Area.Point(
                    x = uiModelAnswer.point.x,
                    y = uiModelAnswer.point.y,
                )
            )
        )
    }
}
