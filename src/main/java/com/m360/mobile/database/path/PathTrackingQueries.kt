/*
 * Reads and writes rows of the DbPathTracking table through a SqlDriver, where each row links one
 * path to one learner. The get overloads build a lazy Query whose execute runs a SELECT filtered
 * by pathId and learnerId. Each row is handed to a mapper by column position, and the two list
 * columns are decoded through the adapter. insert encodes those lists with the same adapter,
 * writes the row with INSERT OR REPLACE, and then signals listeners on the "DbPathTracking" table
 * so that live get queries re-run.
 */
package com.m360.mobile.database.path

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class PathTrackingQueries(
  driver: SqlDriver,
  private val DbPathTrackingAdapter: DbPathTracking.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 10 follow the SELECT column order, so reordering either one silently
   * shifts fields. Only sessionId and certificationUid are read as nullable; a null in any other
   * column makes the !! assertion throw.
   */
  public fun <T : Any> get(
    pathId: String,
    learnerId: String,
    mapper: (
      pathId: String,
      sessionId: String?,
      learnerId: String,
      status: String,
      isEnrolled: Boolean,
      isSelfEnrolled: Boolean,
      progress: Long,
      certificationUid: Long?,
      syncedAt: Long,
      stepTrackingIds: List<String>,
      requirementsIds: List<String>,
    ) -> T,
  ): Query<T> = GetQuery(pathId, learnerId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7),
      cursor.getLong(8)!!,
      DbPathTrackingAdapter.stepTrackingIdsAdapter.decode(cursor.getString(9)!!),
      DbPathTrackingAdapter.requirementsIdsAdapter.decode(cursor.getString(10)!!)
    )
  }

  /**
   * Maps each row straight into a DbPathTracking in the same field order.
   */
  public fun get(pathId: String, learnerId: String): Query<DbPathTracking> = get(pathId, learnerId) { pathId_, sessionId, learnerId_, status, isEnrolled, isSelfEnrolled, progress, certificationUid, syncedAt, stepTrackingIds, requirementsIds ->
    DbPathTracking(
      pathId_,
      sessionId,
      learnerId_,
      status,
      isEnrolled,
      isSelfEnrolled,
      progress,
      certificationUid,
      syncedAt,
      stepTrackingIds,
      requirementsIds
    )
  }

  /**
   * INSERT OR REPLACE swaps out any existing row that clashes on a unique constraint instead of
   * failing. This makes repeated syncs of the same tracking overwrite rather than error.
   */
  public fun insert(tracking: DbPathTracking) {
    driver.execute(
      identifier = 461245264,
      sql =
          """
          |INSERT OR REPLACE INTO DbPathTracking(
          |    pathId,
          |    sessionId,
          |    learnerId,
          |    status,
          |    isEnrolled,
          |    isSelfEnrolled,
          |    progress,
          |    certificationUid,
          |    syncedAt,
          |    stepTrackingIds,
          |    requirementsIds
          |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
          """.trimMargin(),
      parameters = 11,
    ) {
      bindString(0, tracking.pathId)
      bindString(1, tracking.sessionId)
      bindString(2, tracking.learnerId)
      bindString(3, tracking.status)
      bindBoolean(4, tracking.isEnrolled)
      bindBoolean(5, tracking.isSelfEnrolled)
      bindLong(6, tracking.progress)
      bindLong(7, tracking.certificationUid)
      bindLong(8, tracking.syncedAt)
      // The encoding must mirror the decode in get, or stored lists will not round-trip.
      bindString(9, DbPathTrackingAdapter.stepTrackingIdsAdapter.encode(tracking.stepTrackingIds))
      bindString(10, DbPathTrackingAdapter.requirementsIdsAdapter.encode(tracking.requirementsIds))
    }
    // Runs only after the write has executed, so any listener that re-queries sees the new row.
    notifyQueries(461245264) { emit ->
      emit("DbPathTracking")
    }
  }

  /**
   * Listeners register per table name rather than per key. An insert for any path or learner
   * therefore notifies every live GetQuery.
   */
  private inner class GetQuery<out T : Any>(
    public val pathId: String,
    public val learnerId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbPathTracking", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbPathTracking", listener = listener)
    }

    /**
     * Called on each evaluation of the query. The two bindings fill the two placeholders in WHERE
     * order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = 1537730079,
      sql = """
          |SELECT DbPathTracking.pathId, DbPathTracking.sessionId, DbPathTracking.learnerId, DbPathTracking.status, DbPathTracking.isEnrolled, DbPathTracking.isSelfEnrolled, DbPathTracking.progress, DbPathTracking.certificationUid, DbPathTracking.syncedAt, DbPathTracking.stepTrackingIds, DbPathTracking.requirementsIds FROM DbPathTracking WHERE pathId = ? AND learnerId = ?
          """.trimMargin(),
      mapper = mapper,
      parameters = 2,
    ) {
      bindString(0, pathId)
      bindString(1, learnerId)
    }

    /**
     * Label shown when the query is printed or logged.
     */
    override fun toString(): String = "PathTracking.sq:get"
  }
}
