/*
 * Carries out registration changes through ProgramApi and mirrors each successful one into the
 * user's session workspace through storeState. Each API result is returned unchanged, failures
 * included. The workspace write happens only on success, and it quietly does nothing when no user
 * or workspace can be read.
 */
package com.m360.android.core.programregistration.data

import com.m360.android.core.program.data.api.ProgramApi
import com.m360.android.core.program.data.api.entity.RegistrationRequestArgs
import com.m360.android.core.programregistration.core.boundary.ProgramRegistrator
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.mapUnit
import com.m360.mobile.workspace.core.boundary.SessionWorkspaceRepository
import javax.inject.Inject

/**
 * Each change that succeeds is also stored in the user's session workspace, whose wait list the
 * API does not send: the session's page then shows the new state.
 */
class ProgramRegistratorImpl @Inject constructor(
    private val api: ProgramApi,
    private val accountRepository: AccountRepository,
    private val sessionWorkspaceRepository: SessionWorkspaceRepository,
) : ProgramRegistrator {

    /**
     * On success the flag picks the list: a wait-list answer puts the session on the wait list and
     * off open access, otherwise the reverse.
     */
    override suspend fun join(programId: String): Either<Boolean, Throwable> =
        api.addToOpenUsers(programId).map { it.waitList }
            .also { it.firstOrNull?.let { waitList -> storeState(programId, openAccess = !waitList, waitList = waitList) } }

    /**
     * Success takes the session off both lists.
     */
    override suspend fun leave(programId: String): Either<Unit, Throwable> =
        api.removeFromOpenUsers(programId).mapUnit().also { if (it is Either.First) storeState(programId) }

    /**
     * A request that succeeds puts the session on the wait list and off open access.
     */
    override suspend fun requestRegistration(programId: String, message: String?): Either<Unit, Throwable> =
        api.requestProgramRegistration(programId, RegistrationRequestArgs(message)).mapUnit()
            .also { if (it is Either.First) storeState(programId, waitList = true) }

    /**
     * Success takes the session off both lists.
     */
    override suspend fun cancelRegistrationRequest(programId: String): Either<Unit, Throwable> =
        api.cancelProgramRegistrationRequest(programId).mapUnit().also { if (it is Either.First) storeState(programId) }

    /** Puts the session in the open-access sessions or on the wait list, or takes it off both. */
    private suspend fun storeState(programId: String, openAccess: Boolean = false, waitList: Boolean = false) {
        // Without a signed-in user nothing is stored; the caller still gets the API result.
        val userId = accountRepository.getAccountUser().firstOrNull?.id?.raw ?: return
        val workspace = sessionWorkspaceRepository.getOrCreate(userId).firstOrNull ?: return
        // Assigned sessions are written back unchanged. For each of the other two lists, the id is
        // added when its flag is true and removed otherwise.
        sessionWorkspaceRepository.updateSessionStates(
            userId = userId,
            assigned = workspace.assigned,
            openAccess = if (openAccess) workspace.openAccess + programId else workspace.openAccess - programId,
            waitList = if (waitList) workspace.waitList + programId else workspace.waitList - programId,
        )
    }
}
