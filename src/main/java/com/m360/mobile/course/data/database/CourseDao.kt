/*
 * Declares the suspending storage contract for courses, their stats and a per-language offline
 * flag. Every read takes a Freshness, and every method returns an Either whose other side is a
 * Throwable.
 */
package com.m360.mobile.course.data.database

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseStats
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

internal interface CourseDao {

    /**
     * The course side of the result is nullable, so a missing course can be reported without a
     * Throwable.
     */
    suspend fun getCourse(
        courseId: Id<Course>,
        currentContentLanguage: String,
        ignoreLang: Boolean,
        freshness: Freshness,
    ): Either<Course?, Throwable>

    suspend fun getCourseStats(
        courseId: Id<Course>,
        freshness: Freshness,
    ): Either<CourseStats?, Throwable>

    suspend fun storeCourse(
        course: Course,
    ): Either<Unit, Throwable>

    suspend fun storeCourseStats(
        courseId: Id<Course>,
        courseStats: CourseStats,
    ): Either<Unit, Throwable>

    /**
     * The nullable Boolean can tell no stored answer apart from false. It shares its course id and
     * language key with storeCourseCanBeOffline.
     */
    suspend fun checkCourseCanBeOffline(
        courseId: Id<Course>,
        language: String,
        freshness: Freshness,
    ): Either<Boolean?, Throwable>

    suspend fun storeCourseCanBeOffline(
        courseId: Id<Course>,
        language: String,
        canBeOffline: Boolean,
    ): Either<Unit, Throwable>
}
