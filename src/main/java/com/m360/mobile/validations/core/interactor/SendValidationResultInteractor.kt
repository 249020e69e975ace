/*
 * Sends a verdict through the repository call that matches its kind: an assessment result, or a
 * status for one submission of a correction. It maps the repository's Either to Success, or to a
 * Failure with an M360Error.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.entity.AssessmentResult
import com.m360.mobile.validations.core.entity.Submission

/**
 * Sends the assessor's verdict: the result of an assessment or the status of a corrected
 * submission.
 */
class SendValidationResultInteractor(
    private val validationsRepository: ValidationsRepository,
) {

    /**
     * The when in execute is an expression over this sealed class, so a new request kind will not
     * compile until it is handled there.
     */
    sealed class Request {
        data class AssessmentResultRequest(
            val assessmentId: String,
            val result: AssessmentResult.Assessed,
        ) : Request()

        /**
         * submissionId picks the submission within the correction, and status is the verdict given
         * to it.
         */
        data class CorrectionResult(
            val correctionId: String,
            val submissionId: String,
            val status: Submission.Status,
        ) : Request()
    }

    sealed class Response {
        /**
         * An object, since a successful send returns no data.
         */
        object Success : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(request: Request): Response {
        val result = when (request) {
            is Request.AssessmentResultRequest ->
                validationsRepository.sendAssessmentResult(request.assessmentId, request.result)
            is Request.CorrectionResult ->
                validationsRepository.sendCorrectionResult(request.correctionId, request.submissionId, request.status)
        }
        // Both kinds share this mapping; any value returned on success is discarded.
        return when (result) {
            is Either.First -> Response.Success
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }
    }
}
