/*
 * Starts a course attempt that is played through the Rustici engine by chaining result-wrapped
 * calls. First the course import check runs, then an attempt is started. Next, either the existing
 * registration is refreshed or a new one is created. Any failure anywhere in the chain skips the
 * later steps and becomes a reported Failure.
 */
package com.m360.mobile.rustici.core.interactor

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.rustici.data.OnlineRusticiRepository
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

class RusticiAttemptStarter(
    private val courseImportStatusChecker: CourseImportStatusChecker,
    private val registrationCreator: RegistrationCreator,
    private val attemptRepository: AttemptRepository,
    private val rusticiRepository: OnlineRusticiRepository
) {
    sealed class Response {
        data class Success(val attempt: Attempt): Response()
        data class Failure(val error: M360Error): Response()
    }

    data class Request(val attemptContext: AttemptContext)

    suspend fun execute(request: Request): Response {
        val courseId = request.attemptContext.courseId
        /**
         * Only a failed import check stops the chain, because the value it passes on is ignored by
         * the next step.
         */
        return courseImportStatusChecker
            .isImportComplete(courseId)
            .flatMap { attemptRepository.startAttempt(request.attemptContext) }
            .map { attempt -> attempt to attempt.rusticiEngine?.registrationId }
            .flatMap { (attempt, registrationId) ->
                if (registrationId != null) {
                    // An attempt that already has a registration id is refreshed by its raw id.
                    // The attempt is then started a second time, and that second attempt becomes
                    // the result instead of the first.
                    rusticiRepository
                        .refreshAttempt(attempt.id.raw)
                        .flatMap { attemptRepository.startAttempt(request.attemptContext) }
                } else {
                    // Without a registration id, one is created for this attempt and course. The
                    // originally started attempt is kept as the result.
                    registrationCreator
                        .createRegistration(attempt.id, courseId)
                        .map { attempt }
                }
            }
            .map<Response> { Response.Success(it) }
            .getOrElse { Response.Failure(it.toM360Error().also { error -> error.report() }) }
    }
}
