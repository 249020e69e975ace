/*
 * Drives a correction detail screen by loading a correction, publishing it as a UI model, and
 * turning user edits into delayed saves. start fetches the correction, records the last
 * submission's id and question type, and opens one debounced shared flow per criterion. The rating
 * and feedback handlers copy the current Content model and emit each edit into these flows.
 * General feedback uses a single debounced flow whose collector survives refreshes. onResult sends
 * a final status, then reloads on success or restores the earlier content with an error on
 * failure. start must run before any handler that reads correctionId or submissionId, since both
 * are lateinit.
 */
package com.m360.mobile.validations.ui.correction

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.validations.analytics.OnResponseCorrectedEvent
import com.m360.mobile.validations.core.entity.Criterion
import com.m360.mobile.validations.core.entity.Submission
import com.m360.mobile.validations.core.interactor.GetCorrectionInteractor
import com.m360.mobile.validations.core.interactor.SendValidationResultInteractor
import com.m360.mobile.validations.core.interactor.SubmitCriterionInteractor
import com.m360.mobile.validations.core.interactor.SubmitGeneralFeedbackInteractor
import com.m360.mobile.validations.ui.correction.StarRatingUiModel.CriterionUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

/**
 * Delegates CoroutineScope to uiScope, so every launch in this class runs in that scope's context.
 */
class CorrectionDetailPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: CorrectionDetailUiModelMapper,
    private val interactor: GetCorrectionInteractor,
    private val sendInteractor: SendValidationResultInteractor,
    private val analytics: AnalyticsManager,
    private val submitCriterionInteractor: SubmitCriterionInteractor,
    private val submitGeneralFeedbackInteractor: SubmitGeneralFeedbackInteractor,
) : CoroutineScope by uiScope {

    /**
     * Starts as Loading; every handler replaces the value with a new model instead of mutating it.
     */
    private val _uiModel =
        MutableStateFlow<CorrectionDetailUiModel>(CorrectionDetailUiModel.Loading)
    val uiModel: KmpStateFlow<CorrectionDetailUiModel> = KmpStateFlow(_uiModel)

    private val generalFeedbackUpdateFlow = MutableSharedFlow<String>()
    /**
     * Keyed by criterion id and rebuilt on each successful load, so edits only reach criteria of
     * the latest submission.
     */
    private val criteriaUpdateFlows = mutableMapOf<String, MutableSharedFlow<CriterionUiModel>>()
    /**
     * Kept so start can skip launching a second collector while the first is still active.
     */
    private var generalFeedbackJob: Job? = null

    /**
     * Null whenever the model is not Content, such as while Loading, which turns the edit handlers
     * below into no-ops.
     */
    private inline val content: CorrectionDetailUiModel.Content?
        get() = _uiModel.value as? CorrectionDetailUiModel.Content

    private lateinit var correctionId: String
    private var questionType: CourseElement.QuestionType? = null
    private lateinit var submissionId: String

    /**
     * Searches only the last submission; a null star rating yields null, but first throws
     * NoSuchElementException when no criterion has the id, and last throws on an empty list.
     */
    fun CorrectionDetailUiModel.Content.getCriterion(criterionId: String): CriterionUiModel? =
        submissions.last().starRating?.criteria?.first { it.id == criterionId }

    fun start(correctionId: String) {
        // start runs again on every refresh, but the general feedback collector on the shared
        // flow is launched only once and kept while it is active.
        subscribeToGeneralFeedbackUpdates()
        this.correctionId = correctionId
        // Showing Loading also makes content null, so edits made during the fetch are ignored.
        _uiModel.value = CorrectionDetailUiModel.Loading
        launch {
            val request = GetCorrectionInteractor.Request(correctionId)
            _uiModel.value = when (val response = interactor.execute(request)) {
                is GetCorrectionInteractor.Response.Success -> {
                    // With no submissions the launch returns before assigning, leaving the model
                    // at Loading and submissionId unset.
                    val lastSubmission = response.detailedSubmissions.lastOrNull() ?: return@launch
                    submissionId = lastSubmission.submission.id
                    questionType = response.correction.questionType

                    // Runs before the model becomes Content, so each criterion's flow exists
                    // before any edit handler can emit to it.
                    subscribeToCriterionUpdates(lastSubmission.criteria)

                    uiModelMapper.map(response)
                }
                is GetCorrectionInteractor.Response.Failure -> uiModelMapper.map(response.error)
            }
        }
    }

    private fun refresh() = start(correctionId)

    private fun subscribeToCriterionUpdates(criteria: List<Criterion>) {
        // Collectors from an earlier load keep running but receive nothing more, because only
        // flows in the new map are emitted to.
        criteriaUpdateFlows.clear()
        criteriaUpdateFlows.putAll(criteria.map { it.id to MutableSharedFlow() })
        criteriaUpdateFlows.values.forEach { flow ->
            launch {
                // debounce waits 1000 ms without a new value, so rating a criterion 3 then 4
                // within a second sends only 4; collectLatest cancels a submit still running when
                // a newer value arrives.
                flow
                    .debounce(DEBOUNCE_DELAY)
                    .collectLatest { criterion ->
                        val request = SubmitCriterionInteractor.Request(
                            id = correctionId,
                            submissionId = submissionId,
                            criterion = criterion.toDomainCriterion(),
                        )
                        submitCriterionInteractor.execute(request)
                    }
            }
        }
    }

    private fun subscribeToGeneralFeedbackUpdates() {
        if (generalFeedbackJob?.isActive == true) return
        generalFeedbackJob = launch {
            generalFeedbackUpdateFlow
                .debounce(DEBOUNCE_DELAY)
                .collectLatest {
                    // correctionId and submissionId are read when a value arrives, so after a
                    // refresh later saves use the newly loaded ids.
                    submitGeneralFeedbackInteractor.execute(correctionId, submissionId, it)
                }
        }
    }

    fun onResult(status: Submission.Status) {
        // The model is replaced by Loading below, so keep the content to show an error on it later
        val previousContent = content
        _uiModel.value = CorrectionDetailUiModel.Loading
        launch {
            val result = SendValidationResultInteractor.Request.CorrectionResult(
                correctionId = correctionId,
                submissionId = submissionId,
                status = status,
            )

            val response = sendInteractor.execute(result)
            if (response == SendValidationResultInteractor.Response.Success) {
                // refresh only launches a new fetch, so the analytics event below is logged
                // without waiting for the reload.
                refresh()
                analytics.logEvent(
                    OnResponseCorrectedEvent(
                        correctionId = correctionId,
                        questionType = questionType?.raw ?: "",
                        success = status == Submission.Status.Success,
                    )
                )
            } else if (response is SendValidationResultInteractor.Response.Failure) {
                (content ?: previousContent)?.let {
                    // content is usually null here because Loading was set above, so the saved
                    // previousContent carries the error; onErrorMessageShown clears it.
                    _uiModel.value = it.copy(errorMessage = Strings.get("corrections_send_result_error"))
                }
            }
        }
    }

    fun onErrorMessageShown() {
        content?.let { _uiModel.value = it.copy(errorMessage = null) }
    }

    fun onRatingChange(rating: Int, criterion: CriterionUiModel) {
        content?.run {
            getCriterion(criterion.id)?.copy(grade = rating)?.let { updatedCriterion ->
                content?.let {
                    // Only rating changes recompute the average; feedback edits below update the
                    // element alone.
                    _uiModel.value = uiModelMapper.updateAverage(
                        uiModelMapper.updateElement(it, updatedCriterion)
                    )
                }
                // emit suspends, so it runs in its own coroutine; an id with no flow in the map is
                // dropped.
                launch { criteriaUpdateFlows[criterion.id]?.emit(updatedCriterion) }
            }
        }
    }

    fun onFeedbackChange(newValue: String, criterion: CriterionUiModel) {
        content?.run {
            getCriterion(criterion.id)?.copy(feedback = newValue)?.let { updatedCriterion ->
                content?.let {
                    _uiModel.value = uiModelMapper.updateElement(it, updatedCriterion)
                }
                launch { criteriaUpdateFlows[criterion.id]?.emit(updatedCriterion) }
            }
        }
    }

    fun onGeneralFeedbackChange(newValue: String) {
        content?.let { content ->
            _uiModel.value = uiModelMapper.updateGeneralFeedback(content, newValue)
        }
        // Emits even when content is null, so a general feedback change made while Loading is
        // still saved.
        launch {
            generalFeedbackUpdateFlow.emit(newValue)
        }
    }

    fun onPageChange(page: Int) {
        // The page index is stored as given, with no range check.
        content?.let { _uiModel.value = it.copy(currentPage = page) }
    }

    companion object {
        /**
         * Milliseconds, as debounce reads a Long argument.
         */
        private const val DEBOUNCE_DELAY = 1000L
    }
}
