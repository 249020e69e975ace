/*
 * Stores and reads shared-mode content per company through three SQLDelight query sets: one
 * content row per company plus separate session and course rows. Reads first load that company's
 * sessions and courses into id-keyed maps, then turn the content row into a model by resolving its
 * id lists against those maps. Writes split a model the other way, into the content row and one
 * row per visible session and course. Every public method catches any Throwable and returns it as
 * a Failure instead of throwing.
 */
package com.m360.mobile.database.offline

import com.m360.mobile.database.M360Database
import com.m360.mobile.sharedmode.core.entity.SharedModeContent
import com.m360.mobile.sharedmode.core.entity.SharedModeCourse
import com.m360.mobile.sharedmode.core.entity.SharedModeProgramSession
import com.m360.mobile.sharedmode.data.database.SharedModeDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import kotlin.time.Duration

class SqlDelightSharedModeDao(database: M360Database) : SharedModeDao {
    private val queries = database.sharedModeContentsQueries
    private val sessionQueries = database.sharedModeSessionQueries
    private val courseQueries = database.sharedModeCourseQueries

    /**
     * Fails when there is not exactly one content row for the company (executeAsOne throws) or
     * when the row's syncedAt is not fresh enough for the given duration, using
     * NoSuchElementException for staleness.
     */
    override fun getContent(companyId: String, freshness: Duration): Either<SharedModeContent, Throwable> =
        try {
            val (sessionsById, coursesById) = getSessionsAndCourses(companyId)
            val content = queries.get(companyId)
                .executeAsOne()
                .toModel(
                    sessions = sessionsById,
                    courses = coursesById,
                )
                .takeIf { it.syncedAt.isFreshEnough(freshness) }
                ?: throw NoSuchElementException()
            Success(content)
        } catch (e: Throwable) {
            Failure(e)
        }

    /**
     * Returns every stored company's content with no freshness check, running the session and
     * course queries once per content row.
     */
    override fun getAllContents(): Either<List<SharedModeContent>, Throwable> =
        try {
            Success(
                queries.getAll()
                    .executeAsList()
                    .map { contents ->
                        val (sessionsById, coursesById) = getSessionsAndCourses(contents.companyId)
                        contents.toModel(
                            sessions = sessionsById,
                            courses = coursesById,
                        )
                    }
            )
        } catch (e: Throwable) {
            Failure(e)
        }

    /**
     * Session and course rows are keyed by id, so if several rows share an id for one company, the
     * last one returned wins.
     */
    private fun getSessionsAndCourses(
        companyId: String,
    ): Pair<Map<String, DbSharedModeSession>, Map<String, DbSharedModeCourse>> {
        val sessionsById = sessionQueries.get(companyId)
            .executeAsList()
            .associateBy { session -> session.id }
        val coursesById = courseQueries.get(companyId)
            .executeAsList()
            .associateBy { course -> course.id }
        return sessionsById to coursesById
    }

    override fun store(companyId: String, contents: SharedModeContent): Either<Unit, Throwable> =
        try {
            // Deletes before inserting so that the content row for this company is replaced rather
            // than duplicated, which keeps getContent's single-row read valid.
            queries.delete(companyId)
            queries.insert(contents.toDbModel())
            contents.visibleProgramSessions.forEach { session ->
                sessionQueries.insert(session.toDbModel(companyId))
            }
            contents.visibleCourses.forEach { course ->
                courseQueries.insert(course.toDbModel(companyId))
            }
            Success(Unit)
        } catch (e: Throwable) {
            Failure(e)
        }
}

/**
 * Resolves ids in list order and drops ids with no matching row. For example, ids [a, b, c] with
 * stored sessions a and c give [a, c].
 */
internal fun DbSharedModeContents.toModel(
    sessions: Map<String, DbSharedModeSession>,
    courses: Map<String, DbSharedModeCourse>,
): SharedModeContent {
    return SharedModeContent(
        companyId = companyId,
        visibleGroupIds = visibleGroupIds,
        visibleUserIds = visibleUserIds,
        visibleProgramSessions = visibleProgramSessionIds
            .mapNotNull { id -> sessions[id]?.toModel() },
        visibleCourses = visibleCourseIds
            .mapNotNull { id -> courses[id]?.toModel() },
        allProgramSessionIds = allProgramSessionIds,
        allCourseIds = allCourseIds,
        syncedAt = Timestamp(syncedAt),
    )
}

private fun DbSharedModeSession.toModel(): SharedModeProgramSession {
    return SharedModeProgramSession(
        id = id,
        assignedUsers = userIds,
        offlinedAt = offlinedAt?.let(::Timestamp),
        catalogGroups = groupIds,
    )
}

private fun DbSharedModeCourse.toModel(): SharedModeCourse {
    return SharedModeCourse(
        id = id,
        offlinedAt = offlinedAt?.let(::Timestamp),
        catalogGroups = groupIds,
    )
}

/**
 * Keeps only the ids of visible sessions and courses. Their details are written as separate rows
 * by store.
 */
internal fun SharedModeContent.toDbModel(): DbSharedModeContents {
    return DbSharedModeContents(
        companyId = companyId,
        visibleGroupIds = visibleGroupIds,
        visibleUserIds = visibleUserIds,
        visibleProgramSessionIds = visibleProgramSessions.map { it.id },
        visibleCourseIds = visibleCourses.map { it.id },
        allProgramSessionIds = allProgramSessionIds,
        allCourseIds = allCourseIds,
        syncedAt = syncedAt.milliseconds,
    )
}

/**
 * companyId is not part of the model, so the caller supplies it to tag the row for per-company
 * queries.
 */
private fun SharedModeProgramSession.toDbModel(companyId: String): DbSharedModeSession {
    return DbSharedModeSession(
        companyId = companyId,
        id = id,
        userIds = assignedUsers,
        groupIds = catalogGroups,
        offlinedAt = offlinedAt?.milliseconds,
    )
}

private fun SharedModeCourse.toDbModel(companyId: String): DbSharedModeCourse {
    return DbSharedModeCourse(
        companyId = companyId,
        id = id,
        groupIds = catalogGroups,
        offlinedAt = offlinedAt?.milliseconds,
    )
}
