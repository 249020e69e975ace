package com.m360.mobile.rustici.core.interactor

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.rustici.data.OnlineRusticiRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

/**
 * Registers an attempt of a Rustici course on the platform, which the Rustici player needs before
 * it can play the course.
 */
class RegistrationCreator(
    private val onlineRusticiRepository: OnlineRusticiRepository,
) {
    @Suppress("UNUSED_PARAMETER")
    suspend fun createRegistration(attemptId: Id<Attempt>, courseId: Id<Course>): Either<Unit, Throwable> =
        onlineRusticiRepository.createRegistration(attemptId.raw)
}
