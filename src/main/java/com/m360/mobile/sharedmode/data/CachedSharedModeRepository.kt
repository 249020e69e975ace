/*
 * Serves shared-mode content for a company, but only while a persisted activation flag is on.
 * Every content read first checks that flag and returns a failure without touching storage when it
 * is off. getContent reads the local store within the requested freshness. On any local failure it
 * fetches from the network, converts the result to entities and writes it back to the store. The
 * cached-only reads never call the network, and the private extensions map API models to entities.
 */
package com.m360.mobile.sharedmode.data

import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.sharedmode.core.entity.SharedModeContent
import com.m360.mobile.sharedmode.core.entity.SharedModeCourse
import com.m360.mobile.sharedmode.core.entity.SharedModeProgramSession
import com.m360.mobile.sharedmode.data.api.ApiSharedModeContent
import com.m360.mobile.sharedmode.data.api.ApiSharedModeCourse
import com.m360.mobile.sharedmode.data.api.ApiSharedModeIds
import com.m360.mobile.sharedmode.data.api.ApiSharedModeSession
import com.m360.mobile.sharedmode.data.api.SharedModeApi
import com.m360.mobile.sharedmode.data.database.SharedModeDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.settings.Settings
import kotlin.time.Duration

class CachedSharedModeRepository(
    private val settings: Settings,
    private val networkSource: SharedModeApi,
    private val localSource: SharedModeDao,
) : SharedModeRepository {

    companion object {
        /**
         * Settings key that holds the activation flag, shared by the getter, the setter and every
         * gated read.
         */
        private const val KEY_IS_SHARED_MODE_ACTIVATED = "shared_device_mode"
    }

    override fun isSharedModeActivated(): Boolean {
        return settings.readBool(KEY_IS_SHARED_MODE_ACTIVATED)
    }

    override fun setSharedModeActivated(isActivated: Boolean) {
        settings.write(KEY_IS_SHARED_MODE_ACTIVATED, isActivated)
    }

    override suspend fun getContent(
        companyId: String,
        freshness: Duration,
    ): Either<SharedModeContent, Throwable> {
        // When shared mode is off, the result is the check's error, and neither the local store
        // nor the network is queried.
        when (val activated = checkIfActivated()) {
            is Either.First -> Unit
            is Either.Second -> return Either.second(activated.value)
        }

        // Any local failure falls back to the network; only fresh network data is cached.
        return when (val cachedData = localSource.getContent(companyId, freshness)) {
            is Either.First -> Success(cachedData.value)
            is Either.Second -> getVisibleContent(companyId).also {
                // A failed network result is returned as is and not stored, so the next call tries
                // the network again.
                if (it is Either.First) localSource.store(companyId, it.value)
            }
        }
    }

    private suspend fun getVisibleContent(companyId: String): Either<SharedModeContent, Throwable> {
        // The two requests run one after the other, and the ids request is only made once the
        // content request succeeds. For example, if the content succeeds but the ids fail, the ids
        // error is what is returned.
        val contentAndIds: Either<Pair<ApiSharedModeContent, ApiSharedModeIds>, Throwable> =
            when (val content = networkSource.getVisibleSharedModeContent()) {
                is Either.First -> when (val ids = networkSource.getAllSharedModeIds()) {
                    is Either.First -> Either.first(content.value to ids.value)
                    is Either.Second -> Either.second(ids.value)
                }
                is Either.Second -> Either.second(content.value)
            }

        return when (contentAndIds) {
            is Either.First -> try {
                val (content, ids) = contentAndIds.value
                Success(content.toEntity(companyId, ids))
            } catch (e: Throwable) {
                Failure(e)
            }
            is Either.Second -> Either.second(contentAndIds.value)
        }
    }

    override fun getCachedContent(companyId: String): Either<SharedModeContent, Throwable> =
        when (val activated = checkIfActivated()) {
            is Either.First -> localSource.getContent(companyId, freshness = Duration.INFINITE)
            is Either.Second -> Either.second(activated.value)
        }

    override fun getAllCachedContents(): Either<List<SharedModeContent>, Throwable> =
        when (val activated = checkIfActivated()) {
            is Either.First -> localSource.getAllContents()
            is Either.Second -> Either.second(activated.value)
        }

    /**
     * check throws an IllegalStateException when the flag is false. Catching it turns it into a
     * Failure, so callers get an Either rather than an exception.
     */
    private fun checkIfActivated(): Either<Unit, Throwable> = try {
        check(isSharedModeActivated()) { "Shared mode is not activated" }
        Success(Unit)
    } catch (e: Throwable) {
        Failure(e)
    }

}

/**
 * syncedAt is the current time at conversion, which is when the network data was fetched. Groups
 * are reduced to their ids, while user ids and the full id lists are passed through unchanged.
 */
private fun ApiSharedModeContent.toEntity(companyId: String, trainingIds: ApiSharedModeIds): SharedModeContent {
    return SharedModeContent(
        companyId = companyId,
        visibleGroupIds = groups.map { it._id },
        visibleUserIds = userIds,
        visibleProgramSessions = programSessions.map { it.toEntity() },
        visibleCourses = courses.map { it.toEntity() },
        allCourseIds = trainingIds.courseIds,
        allProgramSessionIds = trainingIds.programSessionIds,
        syncedAt = Timestamp.now(),
    )
}

/**
 * A null offlinedAt stays null, and a present one is parsed as ISO 8601. A parse error propagates
 * to the caller's try.
 */
private fun ApiSharedModeSession.toEntity(): SharedModeProgramSession {
    return SharedModeProgramSession(
        id = _id,
        assignedUsers = users,
        catalogGroups = groups,
        offlinedAt = offlinedAt?.let { Timestamp.fromIso8601String(it) },
    )
}

/**
 * Same mapping as for sessions, except courses carry no assigned users.
 */
private fun ApiSharedModeCourse.toEntity(): SharedModeCourse {
    return SharedModeCourse(
        id = _id,
        catalogGroups = groups,
        offlinedAt = offlinedAt?.let { Timestamp.fromIso8601String(it) },
    )
}
