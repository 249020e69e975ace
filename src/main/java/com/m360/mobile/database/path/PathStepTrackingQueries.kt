/*
 * Stores and reads per-learner tracking rows for the steps of a path in the DbPathStepTracking
 * table through a SQLDelight SqlDriver. Reads go through get, which returns a lazy GetQuery whose
 * SELECT runs each time the query is executed. Writes go through insert and delete. Each write
 * then signals the table name, so any query listening on that table re-runs and picks up the new
 * rows.
 */
package com.m360.mobile.database.path

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class PathStepTrackingQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Reads columns by position, so index 0 to 14 must follow the SELECT column order in
   * GetQuery.execute. The !! calls throw if a column that the mapper expects to be non-null comes
   * back null.
   */
  public fun <T : Any> get(
    pathId: String,
    learnerId: String,
    mapper: (
      pathId: String,
      sessionId: String?,
      learnerId: String,
      stepId: String,
      stepType: String,
      status: String,
      progress: Long,
      score: Double?,
      accessibility: String,
      accessibilityAvailableDate: Long?,
      isOptional: Boolean,
      minScore: Double,
      remainingAttempts: Long?,
      result: String?,
      startDate: Long?,
    ) -> T,
  ): Query<T> = GetQuery(pathId, learnerId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getDouble(7),
      cursor.getString(8)!!,
      cursor.getLong(9),
      cursor.getBoolean(10)!!,
      cursor.getDouble(11)!!,
      cursor.getLong(12),
      cursor.getString(13),
      cursor.getLong(14),
    )
  }

  /**
   * Builds DbPathStepTracking directly, in the same parameter order as the generic mapper.
   */
  public fun get(pathId: String, learnerId: String): Query<DbPathStepTracking> = get(pathId, learnerId) { pathId_, sessionId, learnerId_, stepId, stepType, status, progress, score, accessibility, accessibilityAvailableDate, isOptional, minScore, remainingAttempts, result, startDate ->
    DbPathStepTracking(
      pathId_,
      sessionId,
      learnerId_,
      stepId,
      stepType,
      status,
      progress,
      score,
      accessibility,
      accessibilityAvailableDate,
      isOptional,
      minScore,
      remainingAttempts,
      result,
      startDate
    )
  }

  /**
   * INSERT OR REPLACE makes a row that breaks a uniqueness constraint replace the stored row
   * instead of failing, so calling this twice for the same key acts as an update.
   */
  public fun insert(DbPathStepTracking: DbPathStepTracking) {
    driver.execute(
      identifier = 740534844,
      sql = """
      |INSERT OR REPLACE INTO DbPathStepTracking(
      |    pathId,
      |    sessionId,
      |    learnerId,
      |    stepId,
      |    stepType,
      |    status,
      |    progress,
      |    score,
      |    accessibility,
      |    accessibilityAvailableDate,
      |    isOptional,
      |    minScore,
      |    remainingAttempts,
      |    result,
      |    startDate
      |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
      """.trimMargin(),
      parameters = 15
    ) {
      // Bind indices start at 0 and must follow the column list above; the nullable fields bind
      // SQL NULL when they are null.
      bindString(0, DbPathStepTracking.pathId)
      bindString(1, DbPathStepTracking.sessionId)
      bindString(2, DbPathStepTracking.learnerId)
      bindString(3, DbPathStepTracking.stepId)
      bindString(4, DbPathStepTracking.stepType)
      bindString(5, DbPathStepTracking.status)
      bindLong(6, DbPathStepTracking.progress)
      bindDouble(7, DbPathStepTracking.score)
      bindString(8, DbPathStepTracking.accessibility)
      bindLong(9, DbPathStepTracking.accessibilityAvailableDate)
      bindBoolean(10, DbPathStepTracking.isOptional)
      bindDouble(11, DbPathStepTracking.minScore)
      bindLong(12, DbPathStepTracking.remainingAttempts)
      bindString(13, DbPathStepTracking.result)
      bindLong(14, DbPathStepTracking.startDate)
    }
    // Uses the same identifier as the execute call. Emitting the table name wakes every GetQuery
    // listener, whatever path or learner it filters on.
    notifyQueries(740534844) { emit ->
      emit("DbPathStepTracking")
    }
  }

  /**
   * Removes every step row for this path and learner pair. Matching no rows is not an error, but
   * listeners are still notified.
   */
  public fun delete(pathId: String, learnerId: String) {
    driver.execute(
      identifier = 588868910,
      sql = """DELETE FROM DbPathStepTracking WHERE pathId = ? AND learnerId = ?""",
      parameters = 2
    ) {
      bindString(0, pathId)
      bindString(1, learnerId)
    }
    notifyQueries(588868910) { emit ->
      emit("DbPathStepTracking")
    }
  }

  /**
   * Holds the two filter values so that each re-execution after a notification binds the same
   * pathId and learnerId.
   */
  private inner class GetQuery<out T : Any>(
    public val pathId: String,
    public val learnerId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners are keyed by table name only, so a write on any row of the table triggers this
     * query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbPathStepTracking", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbPathStepTracking", listener = listener)
    }

    /**
     * Both WHERE parameters use plain equality, so a learner with no rows for the path yields an
     * empty result.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = -1239118157,
      sql = """SELECT DbPathStepTracking.pathId, DbPathStepTracking.sessionId, DbPathStepTracking.learnerId, DbPathStepTracking.stepId, DbPathStepTracking.stepType, DbPathStepTracking.status, DbPathStepTracking.progress, DbPathStepTracking.score, DbPathStepTracking.accessibility, DbPathStepTracking.accessibilityAvailableDate, DbPathStepTracking.isOptional, DbPathStepTracking.minScore, DbPathStepTracking.remainingAttempts, DbPathStepTracking.result, DbPathStepTracking.startDate FROM DbPathStepTracking WHERE pathId = ? AND learnerId = ?""",
      mapper = mapper,
      parameters = 2
    ) {
      bindString(0, pathId)
      bindString(1, learnerId)
    }

    /**
     * Names the query by its source file and label.
     */
    override fun toString(): String = "PathStepTracking.sq:get"
  }
}
