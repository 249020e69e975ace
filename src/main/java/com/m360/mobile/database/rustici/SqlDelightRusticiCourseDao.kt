/*
 * Reads, writes and deletes Rustici course rows through SQLDelight-generated queries and converts
 * them to and from the domain RusticiCourse. Each DAO method moves to the IO dispatcher and runs
 * one query on the shared queries object. It returns Success with the mapped value, or Failure
 * holding whatever was thrown, so callers get errors as values instead of exceptions. The two
 * private mappers at the end convert typed ids to raw values and the Int version to the Long
 * column, and back.
 */
package com.m360.mobile.database.rustici

import com.m360.mobile.database.M360Database
import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.rustici.data.database.RusticiDao
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.toId
import kotlinx.coroutines.withContext

class SqlDelightRusticiCourseDao(
    database: M360Database,
) : RusticiDao {

    /**
     * The generated query holder, taken once from the database and shared by every method below.
     */
    private val queries = database.dbRusticiCourseQueries

    override suspend fun getCourse(courseId: Id<RusticiCourse>, userId: Id<User>): Either<RusticiCourse, Throwable> = withContext(Dispatchers.IO) {
        try {
            // executeAsOne throws when the query yields no row or more than one, so a course
            // missing for this user comes back as a Failure rather than a null.
            val dbRusticiCourse = queries.get(
                userId = userId.raw,
                courseId = courseId.raw,
            ).executeAsOne()

            Success(
                value = dbRusticiCourse.mapToCourse()
            )
        } catch (th: Throwable) {
            Failure(value = th)
        }
    }

    /**
     * An unmatched course id gives Success with an empty list, not a Failure.
     */
    override suspend fun getCourses(courseId: Id<RusticiCourse>): Either<List<RusticiCourse>, Throwable> = withContext(Dispatchers.IO) {
        try {
            val dbCourses = queries.getAll(
                courseId = courseId.raw
            ).executeAsList()

            Success(
                value = dbCourses.map { it.mapToCourse() }
            )
        } catch (th: Throwable) {
            Failure(value = th)
        }
    }

    override suspend fun getAllCourses(): Either<List<RusticiCourse>, Throwable> = withContext(Dispatchers.IO) {
        try {
            val dbCourses = queries.getAllCourses()
                .executeAsList()

            Success(
                value = dbCourses.map { it.mapToCourse() }
            )
        } catch (th: Throwable) {
            Failure(value = th)
        }
    }

    override suspend fun saveCourse(course: RusticiCourse): Either<Unit, Throwable> = withContext(Dispatchers.IO) {
        try {
            queries.insert(
                course.mapToDbRusticiCourse()
            )

            Success(
                value = Unit
            )
        } catch (th: Throwable) {
            Failure(value = th)
        }
    }

    /**
     * Deleting when no row matches is not treated as an error, so Success is returned either way.
     */
    override suspend fun deleteCourse(courseId: Id<RusticiCourse>, userId: Id<User>): Either<Unit, Throwable> = withContext(Dispatchers.IO) {
        try {
            queries.delete(
                userId = userId.raw,
                courseId = courseId.raw,
            )

            Success(
                value = Unit
            )
        } catch (th: Throwable) {
            Failure(value = th)
        }
    }
}

/**
 * Rebuilds the domain object from a row: raw ids become typed ids, the Long version comes back as
 * an Int (3L becomes 3), and a null attemptId stays null.
 */
private fun DbRusticiCourse.mapToCourse(): RusticiCourse = RusticiCourse(
    courseId = courseId.toId(),
    registrationId = registrationId,
    userId = userId.toId(),
    version = version.toInt(),
    configuration = configuration,
    runtimeXml = runtimeXml,
    attemptId = attemptId?.toId()
)

/**
 * Does the reverse of mapToCourse: ids are stored as their raw values and version widens to Long,
 * so saving and then reading back keeps every field.
 */
private fun RusticiCourse.mapToDbRusticiCourse(): DbRusticiCourse = DbRusticiCourse(
    courseId = courseId.raw,
    registrationId = registrationId,
    userId = userId.raw,
    version = version.toLong(),
    configuration = configuration,
    runtimeXml = runtimeXml,
    attemptId = attemptId?.raw,
)
