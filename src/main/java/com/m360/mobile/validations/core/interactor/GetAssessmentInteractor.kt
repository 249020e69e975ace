/*
 * Loads one assessment by id, then loads the user who wrote it. Any failure of either step becomes
 * a Failure response that carries an M360Error.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getOrThrow
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.entity.Assessment
import kotlin.coroutines.cancellation.CancellationException

/**
 * One assessment (from those the list loaded) with the learner it is about.
 */
class GetAssessmentInteractor(
    private val validationsRepository: ValidationsRepository,
    private val userRepository: UserRepository,
) {

    sealed class Response {
        data class Success(val assessment: Assessment, val user: User) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * The user lookup needs the assessment's authorId, so the two steps run in order. getOrThrow
     * turns a failed Either into an exception, so a failed assessment skips the user lookup.
     */
    suspend fun execute(assessmentId: String): Response {
        val result: Either<Response.Success, Throwable> = try {
            val assessment = validationsRepository.getAssessment(assessmentId).getOrThrow()
            val user = userRepository.getUser(Id(assessment.authorId)).getOrThrow()
            Success(Response.Success(assessment, user))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
        // Errors are converted with toM360Error only at this point, so a failure from either step
        // reaches the caller the same way.
        return when (result) {
            is Either.First -> result.value
            is Either.Second -> Response.Failure(result.value.toM360Error())
        }
    }
}
