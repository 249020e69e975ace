/*
 * Stores courses to be read back by id, each read filtered by a freshness check on the row's sync
 * time and, for getCourse, by content language. Each public method runs on the IO dispatcher and
 * wraps its result or any thrown error in Success or Failure. Element summaries live in their own
 * table and are put back in the course's order by readElements. Stats share the course row, so
 * storeCourse and storeCourseStats each rewrite the whole row and must keep what the other wrote.
 * Offline capability sits in a separate table looked up by course and language.
 */
package com.m360.mobile.database.course

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElementSummary
import com.m360.mobile.course.core.entity.CourseStats
import com.m360.mobile.course.data.database.CourseDao
import com.m360.mobile.course.data.database.Freshness
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.attempt.DbCourseElementSummary
import com.m360.mobile.database.attempt.toDbElementType
import com.m360.mobile.database.attempt.toModel
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.extensions.isFreshEnough
import kotlinx.coroutines.withContext

/**
 * Courses are stored with their element summaries (in DbCourseElementSummary) and their stats (in
 * the course row). Reads give null when nothing usable is stored; only a database error is a
 * failure.
 */
internal class SqlDelightCourseDao(
    database: M360Database,
    localeRepository: LocaleRepository,
) : CourseDao {
    /**
     * Three query sets over one database; storeCourse writes through two of them inside one
     * transaction block.
     */
    private val queries = database.courseQueries
    private val elementsQueries = database.courseElementSummaryQueries
    private val offlineCapabilityQueries = database.courseOfflineCapabilityQueries

    override suspend fun getCourse(
        courseId: Id<Course>,
        currentContentLanguage: String,
        ignoreLang: Boolean,
        freshness: Freshness,
    ): Either<Course?, Throwable> = withContext(Dispatchers.IO) {
        try {
            // A course stored in another language than the current one counts as absent, unless
            // the language is ignored.
            val course = queries.getCourse(courseId.raw).executeAsOneOrNull()
                ?.takeIf { it.syncedAt.isFreshEnough(freshness) }
                ?.takeIf { ignoreLang || it.currentLanguage == currentContentLanguage }
            // The safe call skips readElements when no course is left. A failing enum valueOf in
            // toModel ends as a Failure.
            Success(course?.toModel(course.readElements()))
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun getCourseStats(
        courseId: Id<Course>,
        freshness: Freshness,
    ): Either<CourseStats?, Throwable> = withContext(Dispatchers.IO) {
        try {
            // Unlike getCourse, there is no language check, so stats are read from whichever
            // language the row holds.
            val course = queries.getCourse(courseId.raw).executeAsOneOrNull()
                ?.takeIf { it.syncedAt.isFreshEnough(freshness) }
            Success(course?.toCourseStats())
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun storeCourse(course: Course): Either<Unit, Throwable> = withContext(Dispatchers.IO) {
        try {
            // The read of the old stats and all writes share one transaction, so a failure in any
            // insert leaves nothing half written.
            queries.transaction {
                // The stats come from another call; those already stored are kept.
                val storedStats = queries.getCourse(course.id.raw).executeAsOneOrNull()?.toCourseStats()
                // Each element summary goes to its own table, while the course row keeps only
                // their ids, in order.
                course.elements.forEach { it.store() }
                queries.insert(course.toDbCourse(storedStats))
            }
            Success(Unit)
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun storeCourseStats(
        courseId: Id<Course>,
        courseStats: CourseStats,
    ): Either<Unit, Throwable> = withContext(Dispatchers.IO) {
        try {
            // Stats are columns of the course row, so the course must be stored first.
            val course = queries.getCourse(courseId.raw).executeAsOneOrNull()
                ?: throw NoSuchElementException("No stored course ${courseId.raw}")
            // Writes the row back with only the three stat columns changed, so syncedAt stays as
            // stored and getCourseStats keeps judging freshness from the course's sync time.
            queries.insert(
                course.copy(
                    statsSuccess = courseStats.success,
                    statsViews = courseStats.views?.toLong(),
                    statsMedianTime = courseStats.medianTime,
                ),
            )
            Success(Unit)
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun checkCourseCanBeOffline(
        courseId: Id<Course>,
        language: String,
        freshness: Freshness,
    ): Either<Boolean?, Throwable> = withContext(Dispatchers.IO) {
        // Null when the flag was never stored for this language or is too old; a stored false is
        // returned as false.
        try {
            Success(
                offlineCapabilityQueries.get(courseId.raw, language).executeAsOneOrNull()
                    ?.takeIf { it.syncDate.isFreshEnough(freshness) }
                    ?.canBeOffline,
            )
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun storeCourseCanBeOffline(
        courseId: Id<Course>,
        language: String,
        canBeOffline: Boolean,
    ): Either<Unit, Throwable> = withContext(Dispatchers.IO) {
        try {
            // The sync date is the current time here, whereas course rows take theirs from the
            // model.
            offlineCapabilityQueries.insert(
                DbCourseOfflineCapability(
                    courseId = courseId.raw,
                    language = language,
                    canBeOffline = canBeOffline,
                    syncDate = Timestamp.now().milliseconds,
                ),
            )
            Success(Unit)
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    // Summaries come back in the course's element order; one not stored is left out.
    private fun DbCourse.readElements(): List<CourseElementSummary> {
        // A null elementIds column gives an empty list without querying.
        val ids = elementIds ?: return emptyList()
        // One query fetches every listed summary, and the map lets them be put back in the
        // course's order: ids a, b, c with only b and a stored give a, b.
        val summaries = elementsQueries.get(ids).executeAsList().associateBy { it.id }
        return ids.mapNotNull { summaries[it]?.toModel() }
    }

    /**
     * The element type is kept as the text that toDbElementType returns.
     */
    private fun CourseElementSummary.store() {
        elementsQueries.insert(
            DbCourseElementSummary(
                id = id.raw,
                type = type.toDbElementType(),
                name = name,
            ),
        )
    }
}
