/*
 * Loads one correction and assembles everything a correction screen shows into a single response.
 * The correction is fetched first, because its ids drive six concurrent lookups: author, attempt,
 * course, question, submission details and instructions. Results are awaited in a fixed order. A
 * failed required lookup, or a failed forum count fetch, turns the whole call into a failure.
 * Every exception except cancellation is caught, converted to an M360Error, reported and returned
 * as Response.Failure.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.forum.core.boundary.ForumRepository
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.getOrThrow
import com.m360.mobile.util.toId
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.validations.core.boundary.QuestionRepository
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.entity.Correction
import com.m360.mobile.validations.core.entity.DetailedSubmission
import com.m360.mobile.validations.core.interactor.helper.GetSubmissionDetailsHelper

import kotlin.time.Duration

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetCorrectionInteractor(
    private val validationsRepository: ValidationsRepository,
    private val userRepository: UserRepository,
    private val courseRepository: CourseRepository,
    private val questionRepository: QuestionRepository,
    private val attemptRepository: AttemptRepository,
    private val getSubmissionDetailsHelper: GetSubmissionDetailsHelper,
    private val forumRepository: ForumRepository,
) {

    /**
     * forceRefresh is passed only to the correction fetch, while withCommentCount opts into one
     * extra forum request.
     */
    data class Request(
        val correctionId: String,
        val forceRefresh: Boolean = false,
        val withCommentCount: Boolean = false,
    )

    sealed class Response {
        /**
         * commentCount is 0 when no count was requested or no answer matches the question, and
         * trainingName is empty when the attempt has none.
         */
        data class Success(
            val correction: Correction,
            val user: User,
            val trainingName: String,
            val courseName: String,
            val questionDescription: String?,
            val detailedSubmissions: List<DetailedSubmission>,
            val instructions: String?,
            val answerId: Id<Answer>?,
            val commentCount: Int
        ) : Response()

        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(request: Request): Response = coroutineScope {
        val outcome: Either<Response.Success, Throwable> = try {
            // This must finish before the concurrent lookups start, since each of them needs an id
            // from the correction; a failure here skips them all.
            val correction = validationsRepository.getCorrection(request.correctionId, request.forceRefresh).getOrThrow()

            // All six lookups start together in this scope. If an earlier await throws, the
            // exception is caught inside the scope body, so the other lookups keep running and
            // coroutineScope waits for them before the failure is returned.
            val userDeferred = async { userRepository.getUser(Id(correction.authorId)) }
            val attemptDeferred = async { attemptRepository.getAttempt(correction.attempt.toId(), Duration.ZERO) }
            val courseDeferred = async { courseRepository.getCourse(correction.courseId.toId(), Duration.ZERO) }
            val questionDeferred = async { questionRepository.getQuestion(correction.questionId) }
            val submissionsDeferred = async { getSubmissionDetailsHelper.execute(correction.submissionIds) }
            val instructionsDeferred = async { validationsRepository.getInstructions(correction.questionId) }

            // Results are awaited in this order, so the first failed result decides which error is
            // reported, even if a later lookup also failed.
            val user = userDeferred.await().getOrThrow()

            val attempt = attemptDeferred.await().getOrThrow()

            val course = courseDeferred.await().getOrThrow()

            val question = questionDeferred.await().getOrThrow()

            val detailedSubmissions = submissionsDeferred.await().getOrThrow()

            // Instructions are optional: a failed lookup and an empty string both become null, so
            // a result of "" gives null rather than an empty value.
            val instructions = instructionsDeferred.await().getOrNull()
                ?.takeIf { it.isNotEmpty() }

            // The answer given to the corrected question is the one whose course element is that question
            val answerId = attempt.answers
                .find { it.courseElementId.raw == correction.questionId }
                ?.id

            // The forum is queried only when the caller asked for a count and a matching answer
            // exists; a failed forum fetch fails the whole request.
            val commentCount = if (answerId != null && request.withCommentCount) {
                // Only a path attempt supplies a session id; any other context passes null to the
                // forum lookup.
                val context = attempt.context as? AttemptContext.Path
                forumRepository
                    .getForum(answerId.raw, PostCollectionType.Responses, context?.pathSessionId)
                    .getOrThrow().posts.size
            } else {
                0
            }

            Success(
                Response.Success(
                    correction = correction,
                    user = user,
                    trainingName = attempt.trainingName.orEmpty(),
                    courseName = course.name,
                    questionDescription = question.description,
                    detailedSubmissions = detailedSubmissions,
                    instructions = instructions,
                    answerId = answerId,
                    commentCount = commentCount
                )
            )
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown so it propagates; any other error is returned as a
            // failure.
            if (e is CancellationException) throw e
            Failure(e)
        }
        // Failures from any step, including every awaited lookup, are converted here once,
        // reported, then returned as Response.Failure, so callers never see an exception from this
        // method other than cancellation.
        when (outcome) {
            is Either.First -> outcome.value
            is Either.Second -> {
                val m360Error = outcome.value.toM360Error()
                m360Error.report()
                Response.Failure(m360Error)
            }
        }
    }
}
