package com.m360.android.core.programusers.core.boundary

import com.m360.mobile.util.Either

/**
 * The users registered to a program session.
 */
interface ProgramUserRepository {

    suspend fun getUserIds(programId: String, forceRefresh: Boolean = false): Either<List<String>, Throwable>
}
