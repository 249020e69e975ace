/*
 * Wraps the Rustici API and returns its Either results, mapping some of them on the way.
 * getCoursesVersion turns the API response into pairs of course id and version. refreshAttempt
 * turns the API response into the domain status. getCourseConfiguration is the only method here
 * that uses the DAO: it fetches the configuration from the API and then stores it in the local
 * course record.
 */
package com.m360.mobile.rustici.data

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.rustici.data.api.RusticiApi
import com.m360.mobile.rustici.data.database.RusticiDao
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.recover
import com.m360.mobile.util.toId

class OnlineRusticiRepository(
    private val rusticiApi: RusticiApi,
    private val rusticiDao: RusticiDao,
) {

    suspend fun getPlayerVersion() =
        rusticiApi.getPlayerVersion()

    suspend fun createRegistration(attemptId: String) =
        rusticiApi.createRegistration(attemptId)

    /**
     * Each course in the response becomes a pair of its `_id`, converted to a typed Id, and its
     * version.
     */
    suspend fun getCoursesVersion(courseIds: List<Id<RusticiCourse>>, language: String) =
        rusticiApi.getCoursesVersion(courseIds, language)
            .mapFirst { rusticiCoursesResultJson ->
                rusticiCoursesResultJson.courses.map { course ->
                    course._id.toId<RusticiCourse>() to course.version
                }
            }

    suspend fun getCourseLaunchLink(attemptId: String) =
        rusticiApi.getCourseLaunchLink(attemptId)

    /**
     * The API status is turned into the domain status by mapToRefreshCourseStatus.
     */
    suspend fun refreshAttempt(attemptId: String) =
        rusticiApi.refreshCourse(attemptId)
            .mapFirst { it.mapToRefreshCourseStatus() }

    /**
     * Retrieves the configuration for a specific course. That operation has side effects, thus it
     * will be automatically saved.
     */
    suspend fun getCourseConfiguration(
        attemptId: Id<Attempt>,
        userId: Id<User>,
        courseId: Id<RusticiCourse>,
        registrationId: String?,
    ): Either<String, Throwable> {
        // A RusticiCourse cannot be built without a registration id, so this check fails before
        // any network call is made.
        if (registrationId == null) return Failure(NoSuchElementException())

        // Once the API has returned a configuration, saving it locally is best effort: recover
        // hands back the fetched configuration even if reading or saving the stored course failed.
        // The rebuilt record keeps the stored version and runtimeXml. It takes the registrationId
        // and attemptId from the arguments.
        return rusticiApi.getCourseConfiguration(attemptId)
            .flatMap { configuration ->
                rusticiDao.getCourse(courseId, userId)
                    .mapFirst { course ->
                        RusticiCourse(
                            courseId = courseId,
                            registrationId = registrationId,
                            userId = userId,
                            version = course.version,
                            configuration = configuration,
                            runtimeXml = course.runtimeXml,
                            attemptId = attemptId,
                        )
                    }
                    .flatMap { course ->
                        rusticiDao.saveCourse(course)
                            .mapFirst { configuration }
                    }
                    .recover { configuration }
            }
    }

    /**
     * Sends the configuration of the course to our backend for sync. See
     * [RusticiApi.synchroniseCourseConfiguration] for more details.
     */
    suspend fun synchroniseCourseConfiguration(
        attemptId: Id<Attempt>,
        registrationId: String,
        configuration: String,
    ) = rusticiApi.synchroniseCourseConfiguration(attemptId, registrationId, configuration)
}
