package com.m360.android.core.programregistration.core.boundary

import com.m360.mobile.util.Either

/**
 * Joins and leaves program sessions: an open-access session is joined directly (or its wait list
 * when it is full), any other one on request to its managers.
 */
interface ProgramRegistrator {

    /** Succeeds with true when the user was put on the wait list. */
    suspend fun join(programId: String): Either<Boolean, Throwable>

    suspend fun leave(programId: String): Either<Unit, Throwable>

    suspend fun requestRegistration(programId: String, message: String?): Either<Unit, Throwable>

    suspend fun cancelRegistrationRequest(programId: String): Either<Unit, Throwable>
}
