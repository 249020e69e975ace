/*
 * Loads an assessment into a state flow through GetAssessmentInteractor and the mapper, and sends
 * a yes/no or score result through SendValidationResultInteractor. start must run first because it
 * sets assessmentId. A successful send reloads the assessment through start. A failed send
 * restores the content shown before, with an error message that onErrorMessageShown clears.
 */
package com.m360.mobile.validations.ui.assessment

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.validations.core.entity.AssessmentResult
import com.m360.mobile.validations.core.interactor.GetAssessmentInteractor
import com.m360.mobile.validations.core.interactor.SendValidationResultInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Shows one assessment and sends the assessor's result (yes/no or a score), then reloads it.
 */
class AssessmentDetailPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: AssessmentDetailUiModelMapper,
    private val getAssessmentInteractor: GetAssessmentInteractor,
    private val sendValidationResultInteractor: SendValidationResultInteractor,
    private val analytics: AnalyticsManager,
) : CoroutineScope by uiScope {

    private val _uiModel = MutableStateFlow<AssessmentDetailUiModel>(AssessmentDetailUiModel.Loading)
    val uiModel = KmpStateFlow(_uiModel)

    /**
     * Read by sendResult, so start must have been called first or the access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var assessmentId: String

    fun start(assessmentId: String): Job {
        this.assessmentId = assessmentId
        _uiModel.value = AssessmentDetailUiModel.Loading
        return launch {
            _uiModel.value = when (val response = getAssessmentInteractor.execute(assessmentId)) {
                is GetAssessmentInteractor.Response.Success -> uiModelMapper.map(response)
                is GetAssessmentInteractor.Response.Failure -> AssessmentDetailUiModel.Error
            }
        }
    }

    fun onYesNoResult(isYes: Boolean): Job = sendResult(AssessmentResult.Assessed.YesNo(isYes))

    fun onScoreResult(score: Int): Job = sendResult(AssessmentResult.Assessed.Score(score))

    /**
     * Clears the message only while content is showing; in Loading or Error it does nothing.
     */
    fun onErrorMessageShown() {
        (_uiModel.value as? AssessmentDetailUiModel.Content)?.let { _uiModel.value = it.copy(errorMessage = null) }
    }

    private fun sendResult(result: AssessmentResult.Assessed): Job {
        // Captured before Loading replaces it, so a failed send can restore the content; if no
        // content was showing, a failure shows Error instead.
        val previous = _uiModel.value as? AssessmentDetailUiModel.Content
        _uiModel.value = AssessmentDetailUiModel.Loading
        return launch {
            val request = SendValidationResultInteractor.Request.AssessmentResultRequest(assessmentId, result)
            when (sendValidationResultInteractor.execute(request)) {
                // The reload replaces Loading with the fresh assessment, or with Error if the
                // reload fails.
                SendValidationResultInteractor.Response.Success -> start(assessmentId)
                is SendValidationResultInteractor.Response.Failure ->
                    _uiModel.value = previous?.copy(errorMessage = Strings["corrections_send_result_error"])
                        ?: AssessmentDetailUiModel.Error
            }
        }
    }
}
