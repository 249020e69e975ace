/*
 * Answers questions about downloaded sessions by joining the offline content list with the session
 * JSON stored on the device. Both public methods read the JSON through getApiProgram and treat an
 * unreadable copy as absent. A broken copy therefore gives null or is left out of the list rather
 * than failing the call.
 */
package com.m360.android.core.program.data.realm

import com.m360.android.core.program.data.api.entity.ApiProgram
import com.m360.android.core.program.data.mapper.ProgramMapper
import com.m360.android.core.program.data.mapper.toTimestamp
import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.offline.core.boundary.ProgramOfflineRepository
import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.program.data.database.ProgramDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.outcomeCatching
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.time.Duration

/**
 * The downloaded program sessions: the offline contents of type program, read from the stored
 * session JSON. Its dependencies come from the running Koin context.
 */
class ProgramOfflineRealmRepository : ProgramOfflineRepository, KoinComponent {

    /**
     * The injected dependencies are resolved lazily on first use, so Koin must be started before
     * then.
     */
    private val offlineContentRepository: OfflineContentRepository by inject()
    private val programDao: ProgramDao by inject()
    private val programMapper: ProgramMapper by inject()

    /**
     * Unknown keys are skipped, so JSON with keys beyond ApiProgram still decodes.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The offline version date of the stored copy of a downloaded session.
     */
    override fun getOfflinedDate(programSessionId: String): Timestamp? {
        // Null when the id is missing from the offline contents or belongs to another type.
        val content = offlineContentRepository.get(programSessionId).firstOrNull
            ?.takeIf { it.type == OfflineContent.Type.PROGRAM }
            ?: return null
        return getApiProgram(content.id).firstOrNull?.offlinedAt.toTimestamp()
    }

    /**
     * Keeps program contents that this user downloaded and whose course dependencies include the
     * course. A failure listing the contents is passed through. Sessions are mapped with syncedAt
     * set to now.
     */
    override fun getOfflineProgramsWithCourse(userId: String, courseId: String): Either<List<ProgramSession>, Throwable> =
        offlineContentRepository.getAll().map { contents ->
            contents
                .filter { it.type == OfflineContent.Type.PROGRAM }
                .filter { content -> content.downloadedBy.any { it.raw == userId } }
                .filter { it.dependencies[OfflineContent.Type.COURSE]?.contains(courseId) == true }
                .mapNotNull { content ->
                    getApiProgram(content.id).firstOrNull?.let { programMapper.mapSession(it, Timestamp.now()) }
                }
        }

    /**
     * Reads the stored JSON with no age limit. A decoding exception becomes a failure.
     */
    private fun getApiProgram(programSessionId: String): Either<ApiProgram, Throwable> =
        programDao.getProgramSession(programSessionId, Duration.INFINITE).flatMap { data ->
            outcomeCatching { json.decodeFromString(ApiProgram.serializer(), data) }
        }
}
