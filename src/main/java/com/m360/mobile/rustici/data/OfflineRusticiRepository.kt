/*
 * Stores Rustici data on the device: the player version goes into key-value settings under one
 * fixed key, and course records go through the DAO, keyed by course and user. The player version
 * methods wrap their result in Success themselves. The course methods pass the DAO's Either
 * results through. Saving a configuration reads the stored course first, so it needs that course
 * to be saved already for the same user.
 */
package com.m360.mobile.rustici.data

import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.rustici.data.database.RusticiDao
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.settings.Settings

class OfflineRusticiRepository(
    private val rusticiDao: RusticiDao,
    private val settings: Settings,
) {

    /**
     * The settings value is wrapped directly in Success, so this method never builds a Failure of
     * its own.
     */
    suspend fun getPlayerVersion(): Either<String, Throwable> =
        Success(settings.readString(PLAYER_VERSION))

    /**
     * The settings write is made synchronously, and Success is returned right after it.
     */
    fun savePlayerVersion(version: String): Either<Unit, Throwable> {
        settings.write(PLAYER_VERSION, version)
        return Success(Unit)
    }

    suspend fun getAllCourses() = rusticiDao.getAllCourses()

    suspend fun getCourses(courseId: Id<RusticiCourse>) =
        rusticiDao.getCourses(courseId)

    /**
     * Only the configuration string of the stored course is given back.
     */
    suspend fun getCourseConfiguration(userId: Id<User>, courseId: Id<RusticiCourse>) =
        rusticiDao.getCourse(courseId, userId).mapFirst { course -> course.configuration }

    suspend fun saveCourse(course: RusticiCourse) =
        rusticiDao.saveCourse(course)

    /**
     * The stored course is copied, so its other fields stay the same. A null argument is written
     * as an empty string, so passing null for runtimeXml clears any runtimeXml that was stored
     * before.
     */
    suspend fun saveCourseConfiguration(
        userId: Id<User>,
        courseId: Id<RusticiCourse>,
        configuration: String?,
        runtimeXml: String?,
    ): Either<Unit, Throwable> =
        rusticiDao.getCourse(courseId, userId)
            .mapFirst { course -> course.copy(configuration = configuration ?: "", runtimeXml = runtimeXml ?: "") }
            .flatMap { course -> rusticiDao.saveCourse(course) }

    suspend fun deleteCourse(
        courseId: Id<RusticiCourse>,
        userId: Id<User>,
    ) = rusticiDao.deleteCourse(courseId, userId)

    companion object {
        // Settings key shared by the read and the write of the player version.
        const val PLAYER_VERSION = "player_version"
    }
}
