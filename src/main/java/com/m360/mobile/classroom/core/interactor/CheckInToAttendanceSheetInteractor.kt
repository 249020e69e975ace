/*
 * Turns the repository's check-in result into a Response the caller can branch on: success, a
 * rejected code, a closed sheet, or any other failure. Only the last of these is reported.
 */
package com.m360.mobile.classroom.core.interactor

import com.m360.mobile.classroom.core.boundary.ClassroomRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

/**
 * Signs the learner in with the sheet's secret code. The API answers a wrong code with 400 and a
 * sheet no longer open with 403.
 */
class CheckInToAttendanceSheetInteractor(
    private val classroomRepository: ClassroomRepository,
) {
    sealed class Response {
        data object Success : Response()
        data object WrongCheckInCode : Response()
        data object ClosedCheckIn : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend operator fun invoke(attendanceSheetId: String, code: String): Response =
        when (val result = classroomRepository.checkInToAttendanceSheet(attendanceSheetId, code)) {
            is Either.First -> Response.Success
            is Either.Second -> {
                val error = result.value.toM360Error()
                // Only API request errors carry a status code; any other error casts to null and
                // falls to else. For example, a 404 becomes a reported Failure, while 400 and 403
                // are returned without being reported.
                when ((error as? M360Error.ApiRequest)?.statusCode) {
                    WRONG_CODE -> Response.WrongCheckInCode
                    CLOSED -> Response.ClosedCheckIn
                    else -> Response.Failure(error.also(::report))
                }
            }
        }

    private companion object {
        const val WRONG_CODE = 400
        const val CLOSED = 403
    }
}
