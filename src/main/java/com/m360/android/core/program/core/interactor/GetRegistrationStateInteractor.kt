package com.m360.android.core.program.core.interactor

import com.m360.android.core.program.core.entity.RegistrationState
import com.m360.android.core.program.core.interactor.util.LoadRegistrationState
import com.m360.mobile.util.Either
import javax.inject.Inject

/**
 * Reads again where the user stands in a session, after a registration change.
 */
class GetRegistrationStateInteractor @Inject constructor(
    private val loadRegistrationState: LoadRegistrationState,
) {

    suspend fun execute(programId: String): Either<RegistrationState, Throwable> = loadRegistrationState(programId)
}
