package com.m360.android.core.program.core.interactor.util

import com.m360.android.core.program.core.boundary.ProgramRepository
import com.m360.mobile.program.core.entity.ProgramStatus
import com.m360.mobile.util.Either
import javax.inject.Inject

/**
 * The user's status in a program session: read online, else the last one kept on the device.
 */
class LoadSessionStatus @Inject constructor(
    private val programRepository: ProgramRepository,
) {

    suspend operator fun invoke(programId: String, userId: String): Either<ProgramStatus, Throwable> =
        when (val online = programRepository.getOnlineProgramStatus(programId, userId)) {
            is Either.First -> online
            is Either.Second -> programRepository.getOfflineProgramStatus(programId, userId)
        }
}
