/*
 * Undoes a registration in three steps that stop at the first failure: read the signed-in user,
 * load the session to choose the call, then fetch the user's status from the API.
 */
package com.m360.android.core.programregistration.core.interactor

import com.m360.android.core.program.core.boundary.ProgramRepository
import com.m360.android.core.programregistration.core.boundary.ProgramRegistrator
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.program.core.entity.ProgramStatus
import com.m360.mobile.util.Either
import javax.inject.Inject
import kotlin.time.Duration.Companion.days

/**
 * Undoes [RequestProgramRegistrationInteractor]: leaves an open-access session (or its wait list),
 * or cancels the pending request to any other one. Succeeds with the user's new status.
 */
class CancelProgramRegistrationInteractor @Inject constructor(
    private val accountRepository: AccountRepository,
    private val programRegistrator: ProgramRegistrator,
    private val programRepository: ProgramRepository,
) {

    /**
     * The session may come from a stored copy up to a day old. Only its isTokenBasedAccessible
     * flag is used here.
     */
    suspend fun execute(programId: String): Either<ProgramStatus, Throwable> =
        accountRepository.getAccountUser().flatMap { user ->
            programRepository.getProgram(programId, 1.days).flatMap { program ->
                if (program.isTokenBasedAccessible) {
                    // Either branch yields Unit on success, so the status fetch that follows runs
                    // the same way for both.
                    programRegistrator.leave(programId)
                } else {
                    programRegistrator.cancelRegistrationRequest(programId)
                }
            }.flatMap { programRepository.getOnlineProgramStatus(programId, user.id.raw) }
        }
}
