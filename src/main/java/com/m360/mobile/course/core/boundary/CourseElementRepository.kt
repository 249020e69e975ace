/*
 * Declares suspending lookups for course elements and sheet PDFs, each giving its value or a
 * Throwable.
 */
package com.m360.mobile.course.core.boundary

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

interface CourseElementRepository {

    /**
     * The element here may be null, unlike getCourseElement.
     */
    suspend fun getCachedCourseElement(elementId: Id<CourseElement>): Either<CourseElement?, Throwable>

    /**
     * Needs the element type and a freshness window besides the id.
     */
    suspend fun getCourseElement(
        elementType: CourseElement.Type,
        elementId: Id<CourseElement>,
        freshness: Duration,
    ): Either<CourseElement, Throwable>

    /**
     * Yields a String for a sheet, given its course and file name.
     */
    suspend fun getSheetPDF(
        sheetId: Id<CourseElement>,
        courseId: Id<Course>,
        fileName: String,
    ): Either<String, Throwable>

}
