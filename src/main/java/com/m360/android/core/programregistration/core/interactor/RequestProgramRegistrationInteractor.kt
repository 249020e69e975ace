package com.m360.android.core.programregistration.core.interactor

import com.m360.android.core.program.core.boundary.ProgramRepository
import com.m360.android.core.programregistration.core.boundary.ProgramRegistrator
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.program.core.entity.ProgramStatus
import com.m360.mobile.util.Either
import javax.inject.Inject
import kotlin.time.Duration.Companion.days

/**
 * Registers the signed-in user to a session: an open-access session is joined, any other one is
 * requested with the user's message. Succeeds with the user's new status in the session.
 */
class RequestProgramRegistrationInteractor @Inject constructor(
    private val accountRepository: AccountRepository,
    private val programRegistrator: ProgramRegistrator,
    private val programRepository: ProgramRepository,
) {

    suspend fun execute(programId: String, message: String? = null): Either<ProgramStatus, Throwable> =
        accountRepository.getAccountUser().flatMap { user ->
            programRepository.getProgram(programId, 1.days).flatMap { program ->
                if (program.isTokenBasedAccessible) {
                    programRegistrator.join(programId).map { }
                } else {
                    programRegistrator.requestRegistration(programId, message)
                }
            }.flatMap { programRepository.getOnlineProgramStatus(programId, user.id.raw) }
        }
}
