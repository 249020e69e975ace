/*
 * Saves a user's course configuration and runtime XML offline, then synchronises that course, and
 * reports the outcome as Success or Failure. The account user is fetched first because the save is
 * keyed by both user id and course id. The steps are chained through flatMap, and fold turns an
 * error into a Failure that holds the Throwable.
 */
package com.m360.mobile.rustici.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.rustici.data.CourseConfigurationSynchronizer
import com.m360.mobile.rustici.data.OfflineRusticiRepository
import com.m360.mobile.util.Id

class CloseCourseInteractor(
    private val accountRepository: AccountRepository,
    private val rusticiRepository: OfflineRusticiRepository,
    private val courseConfigurationSynchronizer: CourseConfigurationSynchronizer,
) {
    suspend fun execute(request: Request): Response {
        return accountRepository.getAccountUser().flatMap { accountUser ->
            rusticiRepository.saveCourseConfiguration(
                userId = accountUser.id,
                courseId = request.courseId,
                configuration = request.configuration,
                runtimeXml = request.runtimeXml,
            )
        }.flatMap {
            // Synchronisation is given only the course id, and the result of the save step is not
            // used here.
            courseConfigurationSynchronizer.synchroniseCourse(request.courseId)
        }.fold(
            onError = { Response.Failure(it) },
            onSuccess = { Response.Success },
        )
    }

    data class Request(
        val courseId: Id<RusticiCourse>,
        val configuration: String,
        val runtimeXml: String,
    )

    sealed class Response {
        data object Success : Response()
        data class Failure(val exception: Throwable) : Response()
    }
}
