/*
 * Queries ChallengeRepository for the eligible courses and wraps the outcome in a Response. Any
 * Throwable becomes an M360Error in Failure, so callers branch on the Response instead of
 * catching.
 */
package com.m360.mobile.challenge.core.interactor

import com.m360.mobile.challenge.core.repository.ChallengeRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

/**
 * The ids of the courses a challenge can be created on for the chosen groups.
 */
class GetChallengeCreationCoursesInteractor(
    private val challengeRepository: ChallengeRepository,
) {
    data class Request(val groupIds: List<Id<Group>>)

    sealed class Response {
        data class Success(val courseIds: List<Id<Course>>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * The id list is passed through unchanged, so an empty list is a Success with no courses, not
     * a Failure.
     */
    suspend fun get(request: Request): Response =
        when (val outcome = challengeRepository.getChallengeCreationCourses(request.groupIds)) {
            is Either.First -> Response.Success(outcome.value)
            is Either.Second -> Response.Failure(outcome.value.toM360Error())
        }
}
