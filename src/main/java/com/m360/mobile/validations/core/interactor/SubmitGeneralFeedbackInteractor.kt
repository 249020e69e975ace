package com.m360.mobile.validations.core.interactor

import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.validations.core.boundary.ValidationsRepository

/**
 * Saves the assessor's general feedback on a submission.
 */
class SubmitGeneralFeedbackInteractor(
    private val validationsRepository: ValidationsRepository,
) {

    sealed class Response {
        data class Success(val text: String) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * The correction id is not part of the request the server takes; the submission identifies
     * the feedback.
     */
    suspend fun execute(correctionId: String, submissionId: String, feedback: String): Response =
        when (val result = validationsRepository.submitGeneralFeedback(submissionId, feedback)) {
            is Either.First -> Response.Success(result.value)
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }
}
