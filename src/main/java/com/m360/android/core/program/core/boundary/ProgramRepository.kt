package com.m360.android.core.program.core.boundary

import com.m360.android.core.program.core.entity.Program
import com.m360.android.core.program.core.entity.SummarizedProgram
import com.m360.android.core.utils.Freshness
import com.m360.mobile.program.core.boundary.PlayerProgramRepository
import com.m360.mobile.util.Either
import kotlin.time.Duration

/**
 * Program sessions on Android: their pages, their widgets and the user's status in them; the
 * course player's needs are part of it.
 */
interface ProgramRepository : PlayerProgramRepository {

    suspend fun getDetailedProgram(programId: String, freshness: Duration): Either<Program, Throwable>

    /** One entry per requested id. */
    suspend fun getProgramsSummary(
        programIds: Set<String>,
        freshness: Freshness,
    ): Map<String, Either<SummarizedProgram, Throwable>>

    /** The downloaded sessions that no user keeps any more, or that all their users completed. */
    fun getOfflineProgramsIdsWithNoUserOrFinished(): Set<String>
}
