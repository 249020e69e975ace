/*
 * Fetches a sheet's PDF through CourseElementRepository and returns its file path. execute hands
 * the request's sheet id, course id and file name to getSheetPDF, then wraps a successful path in
 * Response.Success and leaves an error as the Throwable side.
 */
package com.m360.mobile.player.courseelements.core.interactor

import com.m360.mobile.course.core.boundary.CourseElementRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

class GetSheetPdfInteractor internal constructor(
    private val courseElementRepository: CourseElementRepository,
) {

    suspend fun execute(request: Request): Either<Response.Success, Throwable> {
        // getSheetPDF takes the sheet id before the course id, the reverse of the field order in
        // Request.
        return courseElementRepository.getSheetPDF(request.sheetId, request.courseId, request.fileName)
            .map { Response.Success(it) }
    }

    data class Request(
        val courseId: Id<Course>,
        val sheetId: Id<CourseElement>,
        val fileName: String,
    )

    sealed class Response {
        data class Success(
            val filePath: String,
        ) : Response()

        data class Failure(
            val error: GetCourseElementInteractor.Error,
        ) : Response()
    }
}
