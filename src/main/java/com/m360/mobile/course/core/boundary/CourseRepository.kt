/*
 * Declares suspending course queries, some batched over many course ids and some for one course,
 * several taking a freshness window or a language; each returns its value or a Throwable.
 */
package com.m360.mobile.course.core.boundary

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseStats
import com.m360.mobile.course.core.entity.ImportJob
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

interface CourseRepository {
    /**
     * Freshness defaults to one day, so getCourses(ids) equals passing
     * 1.toDuration(DurationUnit.DAYS); results come as a map keyed by course id.
     */
    suspend fun getCourses(
        courseIds: List<Id<Course>>,
        freshness: Duration = 1.toDuration(DurationUnit.DAYS),
    ): Either<Map<Id<Course>, Course>, Throwable>

    suspend fun getCourse(courseId: Id<Course>, freshness: Duration): Either<Course, Throwable>
    /**
     * Takes no freshness and, unlike getCourse, may yield a null course.
     */
    suspend fun getCachedCourse(courseId: Id<Course>): Either<Course?, Throwable>

    suspend fun getCourseTitles(courseIds: List<Id<Course>>): Either<Map<Id<Course>, String>, Throwable>

    suspend fun getCourseStats(courseId: Id<Course>, freshness: Duration): Either<CourseStats, Throwable>

    suspend fun getImportJobStatus(courseId: Id<Course>, language: String): Either<ImportJob, Throwable>

    suspend fun getCourseVisibility(courseId: Id<Course>): Either<Boolean, Throwable>

    /**
     * Answers for one course in one language at the given freshness.
     */
    suspend fun checkCourseCanBeOffline(courseId: Id<Course>, language: String, freshness: Duration): Either<Boolean, Throwable>

    /**
     * attemptId may be null, so a language can be asked for without an attempt.
     */
    suspend fun getCourseBestLang(courseId: Id<Course>, attemptId: String?, preferredLang: String): Either<String, Throwable>

    /**
     * Keeps, in the given order, the courses that can be taken offline in that language.
     */
    suspend fun getDownloadableCourseIds(courseIds: List<Id<Course>>, language: String): Either<List<Id<Course>>, Throwable>

}
