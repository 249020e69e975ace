/*
 * Keeps sessions as JSON in ProgramDao and statuses in a map on the companion object, shared by
 * all instances. The cleanup query joins the offline contents with each downloader's session
 * workspace.
 */
package com.m360.android.core.program.data.realm

import com.m360.android.core.program.core.entity.Program
import com.m360.android.core.program.data.api.entity.ApiProgram
import com.m360.android.core.program.data.mapper.ProgramMapper
import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.program.core.entity.ProgramStatus
import com.m360.mobile.program.data.database.ProgramDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.outcomeCatching
import com.m360.mobile.workspace.data.SessionWorkspaceDao
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlin.time.Duration

/**
 * The program sessions and statuses kept on the device. A session is stored as the API's JSON, in
 * the table the shared program repository reads too; the statuses read online are kept for the
 * time the app runs, so that a course started offline finds the last one.
 */
class ProgramRealmRepository(
    private val sessionWorkspaceDao: SessionWorkspaceDao,
    private val programDao: ProgramDao,
    private val offlineContentRepository: OfflineContentRepository,
    private val programMapper: ProgramMapper,
) {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The freshness goes to the DAO. Decoding or mapping errors become failures, and syncedAt is
     * the time of this read.
     */
    fun getProgram(programId: String, freshness: Duration): Either<Program, Throwable> =
        programDao.getProgramSession(programId, freshness).flatMap { data ->
            outcomeCatching { programMapper.map(json.decodeFromString(ApiProgram.serializer(), data), Timestamp.now()) }
        }

    fun storeProgram(program: ApiProgram) {
        // Encoded with the same serializer that getProgram decodes with, keyed by the session id.
        programDao.storeProgramSession(program._id, json.encodeToString(ApiProgram.serializer(), program))
    }

    fun getStatus(programId: String, userId: String): ProgramStatus? = statuses[programId to userId]

    fun storeStatus(status: ProgramStatus) {
        // A later status for the same session and user replaces the earlier one.
        statuses[status.programId to status.userId] = status
    }

    fun getOfflineProgramsIdsWithNoUserOrFinished(): Set<String> {
        // A failure listing the contents gives no ids, not an error.
        val programs = when (val all = offlineContentRepository.getAll()) {
            is Either.First -> all.value.filter { it.type == OfflineContent.Type.PROGRAM }
            is Either.Second -> emptyList()
        }
        // all is true for an empty list, so content downloaded by no one is kept. Otherwise every
        // downloader must have completed the session.
        return programs.filter { content ->
            content.downloadedBy.all { userId -> isCompleted(content.id, userId.raw) }
        }.map { it.id }.toSet()
    }

    /**
     * runBlocking lets this plain function call the suspending DAO, blocking the caller's thread
     * once per downloader. A workspace that cannot be read counts as not completed.
     */
    private fun isCompleted(programId: String, userId: String): Boolean = runBlocking {
        when (val workspace = sessionWorkspaceDao.get(userId, Duration.INFINITE)) {
            is Either.First -> programId in workspace.value.completed
            is Either.Second -> false
        }
    }

    private companion object {
        /**
         * Lives as long as the process, so statuses are lost on restart.
         */
        val statuses = mutableMapOf<Pair<String, String>, ProgramStatus>()
    }
}
