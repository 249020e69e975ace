/*
 * Forwards a program's user-id request straight to the program API and returns its list or error
 * as the API gives it.
 */
package com.m360.android.core.programusers.data.api

import com.m360.android.core.program.data.api.ProgramApi
import com.m360.mobile.util.Either
import javax.inject.Inject

class ProgramUserNetworkDataSource @Inject constructor(
    private val api: ProgramApi,
) {

    suspend fun getUserIds(programId: String): Either<List<String>, Throwable> = api.getProgramUsers(programId)
}
