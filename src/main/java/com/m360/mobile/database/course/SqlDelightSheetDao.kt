/*
 * Reads and writes course sheets in the local sheet table, running each call on the IO dispatcher.
 * getSheet turns a stored row back into a CourseElement.Sheet and wraps the outcome in Either.
 * storeSheet stamps each row with the content language current at the moment of writing.
 */
package com.m360.mobile.database.course

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.data.database.Freshness
import com.m360.mobile.course.data.database.SheetDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.extensions.isFreshEnough
import com.m360.mobile.util.toId
import kotlinx.coroutines.withContext

/**
 * A sheet is stored in the content language of the moment it is stored; a missing, stale or (unless
 * ignored) other-language sheet is a failure.
 */
internal class SqlDelightSheetDao(
    database: M360Database,
    private val localeRepository: LocaleRepository,
) : SheetDao {
    private val queries = database.sheetQueries

    override suspend fun getSheet(
        elementId: Id<CourseElement>,
        ignoreLang: Boolean,
        freshness: Freshness,
    ): Either<CourseElement.Sheet, Throwable> = withContext(Dispatchers.IO) {
        try {
            // Freshness is checked before language. A rejection by either filter, like a missing
            // row, turns the chain into null, and that null becomes a NoSuchElementException
            // caught below.
            Success(
                queries.getSheet(elementId.raw).executeAsOneOrNull()
                    ?.takeIf { it.syncedAt.isFreshEnough(freshness) }
                    ?.takeIf { ignoreLang || it.language == localeRepository.currentContentLanguage }
                    ?.toModel()
                    ?: throw NoSuchElementException("No stored sheet ${elementId.raw}"),
            )
        } catch (e: Throwable) {
            // Driver and mapping errors come back as Failure instead of propagating, so both a
            // missing sheet and a broken read reach the caller the same way.
            Failure(e)
        }
    }

    override suspend fun storeSheet(element: CourseElement.Sheet) = withContext(Dispatchers.IO) {
        // syncedAt is filled from the sheet's createdAt rather than from the current time.
        // Freshness is therefore measured from that timestamp, and toModel maps the value back
        // into createdAt.
        queries.insert(
            DbSheet(
                id = element.id.raw,
                linkedMediaId = element.linkedMediaId?.raw,
                title = element.title,
                htmlBody = element.htmlBody,
                language = localeRepository.currentContentLanguage,
                syncedAt = element.createdAt.milliseconds,
                isDownloadable = element.isDownloadable,
                createdForCourseId = element.createdForCourseId,
            ),
        )
    }
}

/**
 * Reverses storeSheet's mapping. The stored language column is dropped because CourseElement.Sheet
 * is built without it.
 */
private fun DbSheet.toModel() = CourseElement.Sheet(
    id = id.toId(),
    title = title,
    htmlBody = htmlBody,
    linkedMediaId = linkedMediaId?.toId(),
    createdForCourseId = createdForCourseId,
    createdAt = Timestamp(syncedAt),
    isDownloadable = isDownloadable,
)
