/*
 * Resolves a registration state in one of two ways. In shared mode it answers ASSIGNED without any
 * read. Otherwise it reads the account user, then that user's workspace, and looks the session id
 * up in the workspace's lists.
 */
package com.m360.android.core.program.core.interactor.util

import com.m360.android.core.program.core.entity.RegistrationState
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.util.Either
import com.m360.mobile.workspace.core.boundary.SessionWorkspaceRepository
import com.m360.mobile.workspace.core.entity.SessionWorkspace
import javax.inject.Inject
import kotlin.time.Duration

/**
 * Where the signed-in user stands in a program session, from the user's session workspace. In
 * shared mode the device's learners follow the sessions given to the device: they count as
 * assigned.
 */
class LoadRegistrationState @Inject constructor(
    private val sessionWorkspaceRepository: SessionWorkspaceRepository,
    private val accountRepository: AccountRepository,
    private val sharedModeRepository: SharedModeRepository,
) {

    /**
     * freshness is passed only to the first workspace read. The account read and getOrCreate don't
     * take it.
     */
    suspend operator fun invoke(programId: String, freshness: Duration = Duration.ZERO): Either<RegistrationState, Throwable> {
        if (sharedModeRepository.isSharedModeActivated()) return Either.first(RegistrationState.ASSIGNED)
        // When the workspace read fails, getOrCreate is tried, and its result or error is used
        // instead. An account failure is returned as is, without touching the workspace.
        return accountRepository.getAccountUser().flatMap { user ->
            when (val workspace = sessionWorkspaceRepository.get(user.id.raw, freshness)) {
                is Either.First -> workspace
                is Either.Second -> sessionWorkspaceRepository.getOrCreate(user.id.raw)
            }.map { it.stateOf(programId) }
        }
    }

    /**
     * Lists are checked in order, so an id in both completed and assigned is COMPLETED. An id
     * found in none of the four lists is NOT_REGISTERED.
     */
    private fun SessionWorkspace.stateOf(programId: String): RegistrationState = when (programId) {
        in completed -> RegistrationState.COMPLETED
        in assigned -> RegistrationState.ASSIGNED
        in openAccess -> RegistrationState.OPEN_ACCESS
        in waitList -> RegistrationState.WAITING_LIST
        else -> RegistrationState.NOT_REGISTERED
    }
}
