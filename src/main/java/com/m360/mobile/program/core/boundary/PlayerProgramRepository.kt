package com.m360.mobile.program.core.boundary

import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.program.core.entity.ProgramStatus
import com.m360.mobile.util.Either
import kotlin.time.Duration

/**
 * What the course player needs of programs: the session's modules and the learner's status in it.
 */
interface PlayerProgramRepository {

    suspend fun getProgram(programSessionId: String, freshness: Duration): Either<ProgramSession, Throwable>

    suspend fun getOnlineProgramStatus(programSessionId: String, userId: String): Either<ProgramStatus, Throwable>

    suspend fun getOfflineProgramStatus(programSessionId: String, userId: String): Either<ProgramStatus, Throwable>

    /** Whether the learner may play again the module of [courseId] in the session. */
    suspend fun canReplayModule(
        programSessionId: String,
        courseId: String,
        userId: String,
        status: ProgramStatus,
    ): Boolean
}
