package com.m360.android.core.programusers.data

import com.m360.android.core.programusers.core.boundary.ProgramUserRepository
import com.m360.android.core.programusers.data.api.ProgramUserNetworkDataSource
import com.m360.mobile.util.Either
import javax.inject.Inject

/**
 * Keeps the users of each session read in this run, so the program page and its member list
 * share one request.
 */
class ProgramUserRepositoryImpl @Inject constructor(
    private val networkDataSource: ProgramUserNetworkDataSource,
) : ProgramUserRepository {

    private val userIds = mutableMapOf<String, List<String>>()

    override suspend fun getUserIds(programId: String, forceRefresh: Boolean): Either<List<String>, Throwable> {
        if (!forceRefresh) userIds[programId]?.let { return Either.first(it) }
        return networkDataSource.getUserIds(programId).onSuccess { userIds[programId] = it }
    }
}
