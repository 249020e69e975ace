/*
 * Creates a challenge through ChallengeRepository and reduces the outcome to a Response. Success
 * holds the new challenge's id, and Failure holds the error converted to M360Error. A failed
 * creation reaches callers only as the Failure branch, never as an exception.
 */
package com.m360.mobile.challenge.core.interactor

import com.m360.mobile.challenge.core.model.Challenge
import com.m360.mobile.challenge.core.repository.ChallengeRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

class CreateChallengeInteractor(
    private val challengeRepository: ChallengeRepository,
) {
    data class Request(
        val groupIds: List<Id<Group>>,
        val courseId: Id<Course>,
        val expiryDate: Timestamp,
    )

    sealed class Response {
        data class Success(val challengeId: Id<Challenge>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * Only the id of the created Challenge is kept, and the rest of the returned challenge is
     * dropped.
     */
    suspend fun execute(request: Request): Response =
        when (val outcome = challengeRepository.createChallenge(request.groupIds, request.courseId, request.expiryDate)) {
            is Either.First -> Response.Success(outcome.value.id)
            is Either.Second -> Response.Failure(outcome.value.toM360Error())
        }
}
