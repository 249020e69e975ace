/*
 * Reads the session and its registered user ids together and returns the author id next to the id
 * list. The same freshness governs the program read and whether the user ids are refreshed.
 */
package com.m360.android.core.program.core.interactor

import com.m360.android.core.program.core.boundary.ProgramRepository
import com.m360.android.core.programusers.core.boundary.ProgramUserRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.combine
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days

/**
 * The people of a program session: its author and its registered users.
 */
class LoadProgramUsersInteractor @Inject constructor(
    private val programRepository: ProgramRepository,
    private val programUserRepository: ProgramUserRepository,
) {

    /**
     * authorId is null when the session has no author. userIds is passed on unchanged, without
     * deduplication.
     */
    data class Response(
        val authorId: String?,
        val userIds: List<String>,
    )

    suspend fun execute(programId: String, freshness: Duration = 1.days): Either<Response, Throwable> =
        combine(
            programRepository.getProgram(programId, freshness),
            programUserRepository.getUserIds(programId, forceRefresh = freshness == Duration.ZERO),
        ) { program, userIds -> Response(program.authorId, userIds) }
}
