/*
 * Sends one criterion's id, its submission id, its feedback text and its grade through the
 * repository. The Either result becomes Success with the criteria the repository returns, or
 * Failure with the error converted to M360Error.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.entity.Criterion

/**
 * Saves the assessor's grade and feedback on one criterion of a submission.
 */
class SubmitCriterionInteractor(
    private val validationsRepository: ValidationsRepository,
) {

    data class Request(
        val id: String,
        val submissionId: String,
        val criterion: Criterion,
    )

    sealed class Response {
        data class Success(val criteria: List<Criterion>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * A null feedback, or a feedback whose text is null, is sent as an empty string; the grade is
     * passed on unchanged.
     */
    suspend fun execute(request: Request): Response =
        when (
            val result = validationsRepository.submitCriterion(
                criterionId = request.criterion.id,
                submissionId = request.submissionId,
                feedback = request.criterion.feedback?.text.orEmpty(),
                grade = request.criterion.grade,
            )
        ) {
            is Either.First -> Response.Success(result.value)
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }
}
