/*
 * Every read of a session or template goes through getData. A stored copy within the requested
 * freshness wins; otherwise the API is asked and its raw JSON is stored; if the API fails, a
 * stored copy of any age is used. The JSON is then decoded with unknown keys ignored and stamped
 * with the current time. The batch read and the visibility check are both built on the
 * single-session read.
 */
package com.m360.mobile.program.data

import com.m360.mobile.program.core.boundary.ProgramRepository
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.program.core.entity.ProgramTemplate
import com.m360.mobile.program.data.api.ApiProgramSession
import com.m360.mobile.program.data.api.ApiProgramTemplate
import com.m360.mobile.program.data.api.ProgramApi
import com.m360.mobile.program.data.database.ProgramDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.outcomeCatching
import kotlinx.serialization.json.Json
import kotlin.time.Duration

/**
 * Reads program sessions and templates from the local store when fresh enough, else from the API
 * (storing the answer); when the API can't be reached, any stored copy is used.
 */
internal class CachedProgramRepository(
    private val programApi: ProgramApi,
    private val programDao: ProgramDao,
) : ProgramRepository {

    /**
     * Ignoring unknown keys lets the API send extra fields without failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * syncedAt is set to the decode time even when the JSON came from the store, so it does not
     * tell when the data was fetched.
     */
    override suspend fun getProgramSession(
        id: Id<ProgramSession>,
        freshness: Duration,
    ): Either<ProgramSession, Throwable> =
        getData(
            id = id.raw,
            freshness = freshness,
            fromDao = programDao::getProgramSession,
            fromApi = { programApi.getProgramSession(it) },
            store = programDao::storeProgramSession,
        ).flatMapFirst { data ->
            outcomeCatching { json.decodeFromString(ApiProgramSession.serializer(), data).toModel(Timestamp.now()) }
        }

    /**
     * Sessions are fetched one at a time, in sequence, and a failed session is dropped instead of
     * failing the call, so the result is always Success. For example, ids {a, b} where b fails
     * give a map holding only a, and an empty set gives an empty map.
     */
    override suspend fun getProgramSessions(
        programIds: Set<Id<ProgramSession>>,
        maxTimeCached: Duration,
    ): Either<Map<Id<ProgramSession>, ProgramSession>, Throwable> =
        Success(
            programIds
                .mapNotNull { id -> getProgramSession(id, maxTimeCached).firstOrNull?.let { id to it } }
                .toMap(),
        )

    override suspend fun getProgramTemplate(
        id: Id<ProgramTemplate>,
        freshness: Duration,
    ): Either<ProgramTemplate, Throwable> =
        getData(
            id = id.raw,
            freshness = freshness,
            fromDao = programDao::getProgramTemplate,
            fromApi = { programApi.getProgramTemplate(it) },
            store = programDao::storeProgramTemplate,
        ).flatMapFirst { data ->
            outcomeCatching { json.decodeFromString(ApiProgramTemplate.serializer(), data).toModel(Timestamp.now()) }
        }

    /**
     * A session the API refuses to give (403 or 404) is not visible to the user.
     */
    override suspend fun getProgramVisibility(
        programSessionId: Id<ProgramSession>,
        maxTimeCached: Duration,
    ): Either<Boolean, Throwable> =
        when (val session = getProgramSession(programSessionId, maxTimeCached)) {
            is Either.First -> Success(true)
            is Either.Second -> {
                // Any stored copy makes the session visible, whatever its age, because getData
                // falls back to it when the API fails.
                val error = session.value
                // Only API errors with status 403 or 404 mean hidden: a 404 gives Success(false),
                // while a 500 or a network error is passed on as a failure.
                if (error is M360Error.ApiRequest && error.statusCode in NOT_VISIBLE_STATUS_CODES) {
                    Success(false)
                } else {
                    Either.second(error)
                }
            }
        }

    /**
     * The caller's freshness bounds only the first store read; the fallback after an API failure
     * ignores age.
     */
    private suspend fun getData(
        id: String,
        freshness: Duration,
        fromDao: (String, Duration) -> Either<String, Throwable>,
        fromApi: suspend (String) -> Either<String, Throwable>,
        store: (String, String) -> Unit,
    ): Either<String, Throwable> {
        val cached = fromDao(id, freshness)
        if (cached is Either.First) return cached
        // On API failure a stored copy of any age is returned; with none, the API's error is
        // passed on, not the store's.
        return when (val fresh = fromApi(id)) {
            is Either.First -> {
                // The answer is stored before it is returned, so the next read within freshness
                // skips the API. It is stored as raw text even if it later fails to decode.
                store(id, fresh.value)
                fresh
            }
            is Either.Second -> fromDao(id, Duration.INFINITE).takeIf { it is Either.First } ?: fresh
        }
    }

    private companion object {
        /**
         * These are the statuses that getProgramVisibility reads as "not visible" rather than as
         * an error.
         */
        val NOT_VISIBLE_STATUS_CODES = setOf(403, 404)
    }
}
