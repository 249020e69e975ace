/*
 * Shows a linker question, where the user links each left item to one right item, and sends the
 * resulting answer. Public start stores the element and mode, then loads the element; mapResponse
 * turns the result into a Content or Error state on uiModel. While the state is Content,
 * onChoiceMade and onChoiceCancelled edit the list of linked pairs. onSubmitAnswer sends the pairs
 * and, on success, locks editing and emits QuestionAnswered on navigation. canEditAnswer is set by
 * each load and cleared after sending, and it decides whether isComplete can become true.
 */
package com.m360.mobile.player.courseelements.ui.linker.question.presenter

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Answer.Content.Linker
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.core.entity.CourseElement.Type
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor.Request
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor.Response
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor.Response.Failure
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor.Response.Success
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation.Close
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation.QuestionAnswered
import com.m360.mobile.player.courseelements.ui.CourseElementContract.Mode
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.linker.question.LinkerQuestionUiModel
import com.m360.mobile.player.courseelements.ui.linker.question.LinkerQuestionUiModel.Content
import com.m360.mobile.player.courseelements.ui.linker.question.LinkerQuestionUiModel.Error
import com.m360.mobile.player.courseelements.ui.linker.question.LinkerQuestionUiModel.Loading
import com.m360.mobile.player.courseelements.ui.toStringRes
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.extensions.map
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Coroutines started with launch run in uiScope through delegation, so cancelling that scope
 * cancels loading and sending.
 */
class LinkerQuestionPresenter(
    uiScope: CoroutineScope,
    private val getCourseElement: GetCourseElementInteractor,
    private val sendAnswer: SendUserAnswerInteractor,
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
    private val analytics: PlayerAnalytics,
    private val errorMapper: CourseElementErrorViewMapper,
) : CoroutineScope by uiScope {

    /**
     * These lateinit fields are set only by the public start, so it must run before any submission
     * reads them.
     */
    private lateinit var courseElementId: Id<CourseElement>
    private lateinit var startRequest: Request
    private var canEditAnswer = false
    private lateinit var mode: Mode

    private val _uiModel: MutableStateFlow<LinkerQuestionUiModel> =
        MutableStateFlow(Loading)
    val uiModel = KmpStateFlow(_uiModel)
    /**
     * With no replay or buffer, emit waits for current collectors, and an event emitted while
     * nobody collects is dropped.
     */
    private val _navigation = MutableSharedFlow<CourseElementNavigation>()
    val navigation = KmpFlow(_navigation)

    fun start(elementId: Id<CourseElement>, elementType: Type, mode: Mode) {
        this.courseElementId = elementId
        this.mode = mode
        // The request is kept so the error placeholder's refresh can reload the same element.
        startRequest = Request(elementId, elementType, mode.attemptId, mode.isActive)
        start()
    }

    /**
     * This also serves as the refresh action, so it resets to Loading and reruns the stored
     * request.
     */
    private fun start() {
        _uiModel.value = Loading
        launch {
            val response = getCourseElement.execute(startRequest)
            _uiModel.value = mapResponse(response)
        }
    }

    fun onChoiceMade(choice: Pair<Content.Item, Content.Item>) {
        runIfContent {
            // Each item can only be linked once on either side, so previous links are replaced
            val choices = it.choices.toMutableList().apply {
                // Both checks run, so one new link can drop two old pairs: with (L0,R1) and
                // (L2,R2) linked, choosing (L0,R2) removes both before adding.
                firstOrNull { existing -> existing.first == choice.first }?.let { existing -> remove(existing) }
                firstOrNull { existing -> existing.second == choice.second }?.let { existing -> remove(existing) }

                add(choice)
            }
            val isComplete = isComplete(choices, it.items) && canEditAnswer

            _uiModel.value = it.copy(choices = choices, isComplete = isComplete)
        }
    }

    private fun isComplete(choices: List<Pair<Content.Item, Content.Item>>, items: Pair<List<Content.Item>, List<Content.Item>>): Boolean {
        // Both counts are compared with the left list's size. With three left items and links
        // L0–R2, L1–R0 and L2–R1, both counts are 3, so the result is true.
        return choices.map { it.first }.distinctBy { it.index }.size == items.first.size &&
                choices.map { it.second }.distinctBy { it.index }.size == items.first.size
    }

    fun onChoiceCancelled(choice: Pair<Content.Item, Content.Item>) {
        runIfContent {
            val choices = it.choices.toMutableList().apply {
                remove(choice)
            }
            // onChoiceMade keeps one link per item, so removing a pair leaves its left item
            // unlinked, and the answer cannot be complete.
            val isComplete = false

            _uiModel.value = it.copy(choices = choices, isComplete = isComplete)
        }
    }

    /**
     * Each item's index is its position in the list, which is the numbering the stored answer
     * uses.
     */
    private fun List<String>.toItems() = mapIndexed { index, s -> Content.Item(index, s) }

    private fun mapResponse(response: Response): LinkerQuestionUiModel {
        return when (response) {
            is Success -> {
                canEditAnswer = response.canEditAnswer
                // Analytics is reported only when the response carries an attempt.
                response.attempt?.let { analytics.onPlayActivity(it, response.courseElement) }
                mapContent(response)
            }

            is Failure -> {
                val errorStringRes = response.error.toStringRes()
                mapError(errorStringRes, response.error.errorLevel)
            }
        }
    }

    private fun mapError(
        errorStringRes: String,
        errorLevel: ErrorLevel,
    ): Error {
        val content = errorMapper.mapPlaceholder(
            errorStringRes = errorStringRes,
            errorLevel = errorLevel,
            closeAction = { launch { _navigation.emit(Close()) } },
            refreshAction = { start() }
        )
        return Error(content)
    }

    private fun mapContent(response: Success): Content {
        // The cast throws if the loaded element is not a linker question.
        val linkerQuestion = response.courseElement as CourseElement.Question.Linker
        val description =
            descriptionAndMediaUiModelMapper.map(linkerQuestion.description, linkerQuestion.linkedMediaId)
        // Both sides become indexed items, the left list first and the right list second.
        val items = linkerQuestion.items.map { l, r -> l.toItems() to r.toItems() }
        val userAnswer = response.userAnswer
            ?.content
            ?.let { it as? Linker }
            ?.answer
        // The answer holds, for each left item index, the index of the linked right item
        val choices = buildList {
            // A stored answer [2, 0, 1] becomes the pairs L0–R2, L1–R0 and L2–R1.
            userAnswer?.let {
                addAll(
                    items.first.map { item ->
                        item to items.second[userAnswer[item.index]]
                    }
                )
            }
        }

        return Content(
            question = linkerQuestion.question,
            descriptionAndMedia = description,
            linkedMediaId = linkerQuestion.linkedMediaId?.raw,
            items = items,
            choices = choices,
            isComplete = isComplete(choices, items) && response.canEditAnswer,
            isEditable = response.canEditAnswer,
        )
    }

    fun onSubmitAnswer() {
        runIfContent {
            // isComplete is cleared before the request starts, so the answer is not shown as ready
            // to submit while sending.
            _uiModel.value = it.copy(isComplete = false)
            launch {
                val answer = Answer(
                    courseElementId = courseElementId,
                    content = Linker(it.choices.sortedBy { it.first.index }.map { it.second.index })
                )
                // The non-null assertion throws if the mode has no attempt id.
                val sentResponse = sendAnswer.execute(answer, mode.attemptId!!)
                when (sentResponse) {
                    is SendUserAnswerInteractor.Response.Success -> onAnswerSent()
                    is SendUserAnswerInteractor.Response.Failure -> {
                        val errorStringRes = sentResponse.error.toStringRes()
                        // A failed send replaces the whole state with Error, and its refresh
                        // reloads the element through start.
                        _uiModel.value = mapError(errorStringRes, sentResponse.error.errorLevel)
                    }
                }
            }
        }
    }

    private fun onAnswerSent() {
        // With this cleared, later onChoiceMade calls can no longer mark the answer complete.
        canEditAnswer = false
        runIfContent { _uiModel.value = it.copy(isComplete = false, isEditable = false) }
        launch { _navigation.emit(QuestionAnswered(courseElementId.raw)) }
    }

    private fun runIfContent(update: (Content) -> Unit) {
        // When the state is Loading or Error, nothing happens.
        _uiModel.value.let { if (it is Content) update(it) }
    }
}
