/*
 * Turns the API's status answer into the domain ProgramStatus, attempts included.
 */
package com.m360.android.core.program.data.mapper

import com.m360.android.core.program.data.api.entity.ApiProgramStatus
import com.m360.mobile.program.core.entity.ProgramStatus

class ProgramStatusMapper(
    private val userAttemptMapper: UserAttemptMapper,
) {

    /**
     * The ids come from the caller, not from the answer's programSession and user fields, so the
     * caller's pair keys the result.
     */
    fun map(programId: String, userId: String, status: ApiProgramStatus): ProgramStatus = ProgramStatus(
        programId = programId,
        userId = userId,
        currentModule = status.currentModule,
        onlineAttemptIds = userAttemptMapper.map(status.attempts),
        isWaitingCorrection = status.waitingCorrection,
        isCompleted = status.completed,
        currentAttemptId = status.currentAttempt,
    )
}
