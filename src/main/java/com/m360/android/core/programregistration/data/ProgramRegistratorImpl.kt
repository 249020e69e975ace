package com.m360.android.core.programregistration.data

import com.m360.android.core.program.data.api.ProgramApi
import com.m360.android.core.program.data.api.entity.RegistrationRequestArgs
import com.m360.android.core.programregistration.core.boundary.ProgramRegistrator
import com.m360.mobile.util.Either
import com.m360.mobile.util.mapUnit
import javax.inject.Inject

class ProgramRegistratorImpl @Inject constructor(
    private val api: ProgramApi,
) : ProgramRegistrator {

    override suspend fun join(programId: String): Either<Boolean, Throwable> =
        api.addToOpenUsers(programId).map { it.waitList }

    override suspend fun leave(programId: String): Either<Unit, Throwable> =
        api.removeFromOpenUsers(programId).mapUnit()

    override suspend fun requestRegistration(programId: String, message: String?): Either<Unit, Throwable> =
        api.requestProgramRegistration(programId, RegistrationRequestArgs(message)).mapUnit()

    override suspend fun cancelRegistrationRequest(programId: String): Either<Unit, Throwable> =
        api.cancelProgramRegistrationRequest(programId).mapUnit()
}
