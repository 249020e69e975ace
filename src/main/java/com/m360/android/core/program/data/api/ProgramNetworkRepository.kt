/*
 * Forwards program calls to ProgramApi and passes its Either results through unchanged; the only
 * work done here is wrapping the id set for the widget call.
 */
package com.m360.android.core.program.data.api

import com.m360.android.core.program.core.entity.IdListArguments
import com.m360.android.core.program.data.api.entity.ApiProgram
import com.m360.android.core.program.data.api.entity.ApiProgramStatus
import com.m360.android.core.program.data.api.entity.ApiProgramWidget
import com.m360.mobile.util.Either

/**
 * The program calls of the API that the program repository makes.
 */
class ProgramNetworkRepository(
    private val api: ProgramApi,
) {

    suspend fun getProgram(programId: String): Either<ApiProgram, Throwable> = api.getProgram(programId)

    suspend fun getProgramStatus(programId: String): Either<ApiProgramStatus, Throwable> = api.getProgramStatus(programId)

    /**
     * The set becomes a list in its iteration order, and an empty set becomes an empty list.
     */
    suspend fun getProgramsWidget(programIds: Set<String>): Either<Map<String, ApiProgramWidget>, Throwable> =
        api.getProgramsWidget(IdListArguments(programIds.toList()))
}
