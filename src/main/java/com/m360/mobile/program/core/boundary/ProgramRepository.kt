package com.m360.mobile.program.core.boundary

import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.program.core.entity.ProgramTemplate
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

interface ProgramRepository {

    suspend fun getProgramSession(
        id: Id<ProgramSession>,
        freshness: Duration,
    ): Either<ProgramSession, Throwable>

    /** The sessions that could be read, by id; a session that can't be read is left out. */
    suspend fun getProgramSessions(
        programIds: Set<Id<ProgramSession>>,
        maxTimeCached: Duration,
    ): Either<Map<Id<ProgramSession>, ProgramSession>, Throwable>

    suspend fun getProgramTemplate(
        id: Id<ProgramTemplate>,
        freshness: Duration,
    ): Either<ProgramTemplate, Throwable>

    /** Whether the user may see the session. */
    suspend fun getProgramVisibility(
        programSessionId: Id<ProgramSession>,
        maxTimeCached: Duration,
    ): Either<Boolean, Throwable>
}
