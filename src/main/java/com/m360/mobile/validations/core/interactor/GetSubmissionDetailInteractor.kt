/*
 * Passes a submission id to the submission-details helper. It turns the helper's Either into a
 * Success holding the detailed submission, or a Failure holding the error converted to M360Error.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.validations.core.entity.DetailedSubmission
import com.m360.mobile.validations.core.interactor.helper.GetSubmissionDetailsHelper

/**
 * One submission with its criteria and general feedback.
 */
class GetSubmissionDetailInteractor(
    private val getSubmissionDetailsHelper: GetSubmissionDetailsHelper,
) {

    sealed class Response {
        data class Success(val detailedSubmission: DetailedSubmission) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * The helper does all the loading; this method only maps its result.
     */
    suspend fun execute(submissionId: String): Response =
        when (val result = getSubmissionDetailsHelper.execute(submissionId)) {
            is Either.First -> Response.Success(result.value)
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }
}
