/*
 * Reads and writes gap-correction rows keyed by course element id through an SqlDriver. get builds
 * a lazy GetQuery whose execute runs the SELECT with the id bound, and whose cursor mapper turns
 * each row into a caller-chosen T, decoding the alternativeSolutions text back into a list with
 * the adapter. insert writes a row with INSERT OR REPLACE, encoding the list with the same
 * adapter. It then notifies listeners registered on the DbGapCorrection table name, so open
 * GetQuery instances re-run.
 */
package com.m360.mobile.database.course

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class GapCorrectionQueries(
    driver: SqlDriver,
    private val DbGapCorrectionAdapter: DbGapCorrection.Adapter,
) : TransacterImpl(driver) {
    /**
     * Cursor indexes follow the SELECT in GetQuery.execute: 0 courseElementId, 1 gapIndex, 2
     * solution, 3 alternativeSolutions; the !! calls throw if courseElementId or the encoded list
     * comes back NULL.
     */
    public fun <T : Any> get(courseElementId: String, mapper: (
        courseElementId: String,
        gapIndex: Long?,
        solution: String?,
        alternativeSolutions: List<String>,
    ) -> T): Query<T> = GetQuery(courseElementId) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getLong(1),
            cursor.getString(2),
            DbGapCorrectionAdapter.alternativeSolutionsAdapter.decode(cursor.getString(3)!!)
        )
    }

    public fun get(courseElementId: String): Query<DbGapCorrection> = get(courseElementId) { courseElementId_, gapIndex, solution, alternativeSolutions ->
      DbGapCorrection(
        courseElementId_,
        gapIndex,
        solution,
        alternativeSolutions
      )
    }

    public fun insert(DbGapCorrection: DbGapCorrection) {
        driver.execute(-1371302684, """
            |INSERT OR REPLACE INTO DbGapCorrection(
            |    courseElementId,
            |    gapIndex,
            |    solution,
            |    alternativeSolutions
            |) VALUES (?, ?, ?, ?)
            """.trimMargin(), 4) {
              bindString(0, DbGapCorrection.courseElementId)
              // gapIndex and solution may be null and are then bound as SQL NULL.
              bindLong(1, DbGapCorrection.gapIndex)
              bindString(2, DbGapCorrection.solution)
              bindString(3, DbGapCorrectionAdapter.alternativeSolutionsAdapter.encode(DbGapCorrection.alternativeSolutions))
            }
        // Must emit the same table name that GetQuery listens on, otherwise open queries keep
        // stale results after an insert.
        notifyQueries(-1371302684) { emit ->
            emit("DbGapCorrection")
        }
    }

    private inner class GetQuery<out T : Any>(
        public val courseElementId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("DbGapCorrection", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("DbGapCorrection", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                1195697419,
                """SELECT DbGapCorrection.courseElementId, DbGapCorrection.gapIndex, DbGapCorrection.solution, DbGapCorrection.alternativeSolutions FROM DbGapCorrection WHERE courseElementId = ?""",
                mapper,
                1
            ) {
                bindString(0, courseElementId)
            }

        override fun toString(): String = "GapCorrection.sq:get"
    }
}
