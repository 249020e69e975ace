/*
 * Loads the sheet, then the account user, then the users of the slot's team, one call after the
 * other, and bundles them into Success. When any step fails, the later calls are skipped and the
 * result is a reported Failure.
 */
package com.m360.mobile.classroom.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.classroom.core.boundary.ClassroomRepository
import com.m360.mobile.classroom.core.entity.AttendanceSheet
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.combine
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getOrThrow
import com.m360.mobile.util.toId
import kotlin.coroutines.cancellation.CancellationException

/**
 * The attendance sheet to sign, with the learner's name and the slot's instructors.
 */
class GetAttendanceSheetInteractor(
    private val classroomRepository: ClassroomRepository,
    private val accountRepository: AccountRepository,
    private val userRepository: UserRepository,
) {
    sealed class Response {
        data class Success(
            val attendanceSheet: AttendanceSheet,
            val username: String,
            val instructors: Map<Id<User>, User>,
        ) : Response()

        data class Failure(val error: M360Error) : Response()
    }

    /**
     * getOrThrow unwraps each result, and an error thrown at any step lands in the catch below.
     */
    suspend operator fun invoke(attendanceSheetId: String): Response = try {
        val sheet = classroomRepository.getAttendanceSheet(attendanceSheetId).getOrThrow()
        val accountUser = accountRepository.getAccountUser().getOrThrow()
        // Team entries are turned into user ids, and the per-user results are combined into one
        // result that unwraps to the instructors map keyed by id.
        val instructors = userRepository.getUsers(sheet.slot.team.map { it.toId<User>() }).combine().getOrThrow()
        Response.Success(
            attendanceSheet = sheet,
            username = accountUser.name,
            instructors = instructors,
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops instead of being reported as a
        // Failure.
        throw e
    } catch (e: Throwable) {
        Response.Failure(e.toM360Error().also(::report))
    }
}
