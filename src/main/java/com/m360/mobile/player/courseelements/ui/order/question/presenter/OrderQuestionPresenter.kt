/*
 * Presents an order question: it loads the course element, exposes its screen state as a flow,
 * keeps the learner's current item order, sends that order as an answer and emits navigation
 * events. The public start must run first, because it sets the lateinit fields that every later
 * call reads. The private start reloads from the stored request and is reused by the error
 * placeholder's refresh action. A successful send clears selection, locks editing and emits
 * QuestionAnswered, while a failed load or send replaces the state with an error placeholder.
 */
package com.m360.mobile.player.courseelements.ui.order.question.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.order.question.OrderQuestionUiModel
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

/**
 * Coroutines are launched in the supplied uiScope through delegation, so cancelling that scope
 * also cancels pending loads, sends and navigation emits.
 */
class OrderQuestionPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: OrderQuestionUiModelMapper,
    private val errorMapper: CourseElementErrorViewMapper,
    private val getCourseElement: GetCourseElementInteractor,
    private val sendAnswer: SendUserAnswerInteractor,
    private val analytics: PlayerAnalytics,
) : CoroutineScope by uiScope {
    private val _uiModel: MutableStateFlow<OrderQuestionUiModel> =
        MutableStateFlow(OrderQuestionUiModel.Loading)
    val uiModel: KmpStateFlow<OrderQuestionUiModel> = KmpStateFlow(_uiModel)

    /**
     * Has no replay, so an event emitted while nothing is collecting is dropped rather than
     * delivered later.
     */
    internal val _navigation: MutableSharedFlow<CourseElementNavigation> = MutableSharedFlow()
    val navigation: KmpFlow<CourseElementNavigation> = KmpFlow(_navigation)

    /**
     * Stored so that a refresh after an error repeats exactly the same load.
     */
    private lateinit var startRequest: GetCourseElementInteractor.Request

    private lateinit var courseElementId: Id<CourseElement>
    private lateinit var courseElement: CourseElement.Question.Order
    private lateinit var mode: CourseElementContract.Mode

    /**
     * Null until the first successful load, and buildAnswer returns null while it is null.
     */
    private var items: List<OrderQuestionUiModel.Content.Item>? = null
    private var canEditAnswer: Boolean = false

    fun start(
        elementId: Id<CourseElement>,
        elementType: CourseElement.Type,
        mode: CourseElementContract.Mode,
    ) {
        this.courseElementId = elementId
        this.mode = mode
        startRequest =
            GetCourseElementInteractor.Request(
                elementId = elementId,
                elementType = elementType,
                attemptId = mode.attemptId,
                isActive = mode.isActive,
            )
        start()
    }

    private fun start() {
        // Resetting to Loading on every call means a refresh from the error state shows loading
        // again.
        _uiModel.value = OrderQuestionUiModel.Loading
        launch {
            _uiModel.value =
                when (val response = getCourseElement.execute(startRequest)) {
                    is GetCourseElementInteractor.Response.Success -> {
                        response.attempt?.let { analytics.onPlayActivity(it, response.courseElement) }
                        // The cast requires the loaded element to be an order question.
                        courseElement = response.courseElement as CourseElement.Question.Order
                        canEditAnswer = response.canEditAnswer
                        // Items are seeded from the mapped model, so sending without any drag
                        // submits the initial order.
                        uiModelMapper.map(courseElement, response.canEditAnswer).also { uiModel ->
                            items = uiModel.items
                        }
                    }

                    is GetCourseElementInteractor.Response.Failure ->
                        mapError(response.error.toStringRes(), response.error.errorLevel)
                }
        }
    }

    /**
     * The close action emits Close on the navigation flow, and the refresh action reruns the load
     * with startRequest.
     */
    private fun mapError(
        errorStringRes: String,
        errorLevel: ErrorLevel,
    ): OrderQuestionUiModel.Error {
        return OrderQuestionUiModel.Error(
            errorMapper.mapPlaceholder(
                errorStringRes = errorStringRes,
                errorLevel = errorLevel,
                closeAction = {
                    launch {
                        _navigation.emit(CourseElementNavigation.Close())
                    }
                },
                refreshAction = {
                    start()
                },
            ),
        )
    }

    /**
     * Only records the new order for buildAnswer and does not update uiModel.
     */
    fun onItemOrderChange(items: List<OrderQuestionUiModel.Content.Item>) {
        this.items = items
    }

    fun onSendAnswer() {
        // Does nothing until content has loaded, because items is null before then.
        val answer = buildAnswer() ?: return
        launch {
            when (
                val response =
                    sendAnswer.execute(
                        answer = answer,
                        attemptId = mode.attemptId!!,
                    )
            ) {
                is SendUserAnswerInteractor.Response.Success -> onAnswerSent()
                is SendUserAnswerInteractor.Response.Failure ->
                    _uiModel.value = mapError(response.error.toStringRes(), response.error.errorLevel)
            }
        }
    }

    /**
     * The displayed state is locked before QuestionAnswered is emitted, so collectors see the
     * answered screen.
     */
    private fun onAnswerSent() {
        canEditAnswer = false
        showAnsweredQuestion()
        launch {
            _navigation.emit(CourseElementNavigation.QuestionAnswered(courseElementId.raw))
        }
    }

    private fun showAnsweredQuestion() {
        // If the state is not Content, for example after an error, it is left unchanged.
        val content = uiModel.value as? OrderQuestionUiModel.Content ?: return
        val answeredItems =
            content.items.map { item ->
                item.copy(isSelected = false)
            }
        _uiModel.value = content.copy(items = answeredItems, canEditAnswer = false)
    }

    private fun buildAnswer(): Answer? {
        val items = items ?: return null
        return Answer(
            courseElementId = courseElementId,
            content =
                Answer.Content.Order(
                    // For each original position, the current position of the item that started there
                    answer =
                        List(items.size) { answerIndex ->
                            val value = items.indexOfFirst { it.originalIndex == answerIndex }
                            // Example: if the current order holds items with original indexes 2,
                            // 0, 1, then answers 0, 1 and 2 find positions 1, 2 and 0, giving [1,
                            // 2, 0]. An index that matches no item yields -1.
                            value
                        },
                ),
        )
    }
}
