/*
 * Reads and writes rows of the DbAttemptOptions table through a SqlDriver. getAttemptOptions wraps
 * a SELECT by id in a GetAttemptOptionsQuery, which maps each cursor row by column position either
 * to a caller-supplied mapper or to DbAttemptOptions. insert writes a full row and then notifies
 * listeners registered under the "DbAttemptOptions" table name, so live queries built by
 * getAttemptOptions re-run. Cursor indexes, the SELECT column list, the insert column list and the
 * bind order must all stay in the same order.
 */
package com.m360.mobile.database.attempt

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class AttemptOptionsQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index 0 to 10 in SELECT order. Every value except remainingAttempts (index
   * 2) is asserted non-null with !!, so a NULL in any other column throws a NullPointerException
   * when the row is mapped.
   */
  public fun <T : Any> getAttemptOptions(id: String, mapper: (
    id: String,
    syncedAt: Long,
    remainingAttempts: Long?,
    showCorrection: String,
    showForum: String,
    blockPrematureExit: Boolean,
    answerOpenQuestions: Boolean,
    minTime: Long,
    maxTime: Long,
    minScore: Double,
    canStartCourse: Boolean,
  ) -> T): Query<T> = GetAttemptOptionsQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getDouble(9)!!,
      cursor.getBoolean(10)!!
    )
  }

  /**
   * Builds DbAttemptOptions positionally from the generic overload. Swapping same-typed neighbours
   * such as showCorrection and showForum, or minTime and maxTime, still compiles but silently
   * mixes up the fields.
   */
  public fun getAttemptOptions(id: String): Query<DbAttemptOptions> = getAttemptOptions(id) {
      id, syncedAt, remainingAttempts, showCorrection, showForum, blockPrematureExit,
      answerOpenQuestions, minTime, maxTime, minScore, canStartCourse ->
    DbAttemptOptions(
      id,
      syncedAt,
      remainingAttempts,
      showCorrection,
      showForum,
      blockPrematureExit,
      answerOpenQuestions,
      minTime,
      maxTime,
      minScore,
      canStartCourse
    )
  }

  /**
   * INSERT OR REPLACE swaps out the whole row when the id already exists. canStartCourse is in
   * the column list, so this insert sets every column that getAttemptOptions reads.
   */
  public fun insert(options: DbAttemptOptions) {
    // The same identifier is passed to notifyQueries below. The final 11 must equal the number of
    // placeholders.
    driver.execute(1_511_327_117, """
        |INSERT OR REPLACE INTO DbAttemptOptions(
        |    id,
        |    syncedAt,
        |    remainingAttempts,
        |    showCorrection,
        |    showForum,
        |    blockPrematureExit,
        |    answerOpenQuestions,
        |    minTime,
        |    maxTime,
        |    minScore,
        |    canStartCourse
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          // Bind order must match the column list exactly; parameterIndex runs from 0 to 10.
          var parameterIndex = 0
          bindString(parameterIndex++, options.id)
          bindLong(parameterIndex++, options.syncedAt)
          // remainingAttempts is nullable, matching the only nullable column that
          // getAttemptOptions reads, at index 2.
          bindLong(parameterIndex++, options.remainingAttempts)
          bindString(parameterIndex++, options.showCorrection)
          bindString(parameterIndex++, options.showForum)
          bindBoolean(parameterIndex++, options.blockPrematureExit)
          bindBoolean(parameterIndex++, options.answerOpenQuestions)
          bindLong(parameterIndex++, options.minTime)
          bindLong(parameterIndex++, options.maxTime)
          bindDouble(parameterIndex++, options.minScore)
          bindBoolean(parameterIndex++, options.canStartCourse)
        }
    // Emitting the table name wakes every listener registered on "DbAttemptOptions" through
    // addListener below. Without this call, observed getAttemptOptions queries would keep
    // returning the row as it was before the insert.
    notifyQueries(1_511_327_117) { emit ->
      emit("DbAttemptOptions")
    }
  }

  /**
   * Being an inner class lets the query reach the outer driver. The query keeps id so that each
   * re-execution after a notification binds the same key again.
   */
  private inner class GetAttemptOptionsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The listener is keyed by table name, which must match the string that insert emits.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbAttemptOptions", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbAttemptOptions", listener = listener)
    }

    /**
     * Runs the SELECT with one bound parameter and hands the cursor to the mapper passed in by
     * Query.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_515_337_907, """
    |SELECT DbAttemptOptions.id, DbAttemptOptions.syncedAt, DbAttemptOptions.remainingAttempts, DbAttemptOptions.showCorrection, DbAttemptOptions.showForum, DbAttemptOptions.blockPrematureExit, DbAttemptOptions.answerOpenQuestions, DbAttemptOptions.minTime, DbAttemptOptions.maxTime, DbAttemptOptions.minScore, DbAttemptOptions.canStartCourse FROM DbAttemptOptions WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    /**
     * Names the .sq source and query, which helps identify this query in logs and debugging
     * output.
     */
    override fun toString(): String = "AttemptOptions.sq:getAttemptOptions"
  }
}
