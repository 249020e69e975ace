/*
 * Reads, upserts and deletes DbScormAttempt rows. get and getAll return lazy Query objects whose
 * SELECT runs only when executed: get matches one attemptId, and getAll matches any id in a
 * collection and builds its placeholder list at run time. insert and delete change the table and
 * then notify the DbScormAttempt table, which both queries listen to, so observers of either query
 * learn of the change. The row mappers read the same fourteen columns in the same order that
 * insert writes them.
 */
package com.m360.mobile.database.scorm

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ScormAttemptQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Maps a cursor row by column position in SELECT order. attemptId, scormId and isCompleted are
   * asserted with !!, so a null in any of them throws NullPointerException, while the other eleven
   * columns pass nulls through.
   */
  public fun <T : Any> get(attemptId: String, mapper: (
    attemptId: String,
    scormId: String,
    activities: String?,
    cam: String?,
    companyId: String?,
    userName: String?,
    title: String?,
    isCompleted: Boolean,
    lastActivityId: String?,
    sharedData: String?,
    sharedObjectives: String?,
    score: Long?,
    userId: String?,
    version: String?,
  ) -> T): Query<T> = GetQuery(attemptId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getBoolean(7)!!,
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13)
    )
  }

  /**
   * Overload that builds a DbScormAttempt from the fourteen mapped values in constructor order.
   */
  public fun get(attemptId: String): Query<DbScormAttempt> = get(attemptId) { attemptId_, scormId, activities, cam, companyId, userName, title, isCompleted, lastActivityId, sharedData, sharedObjectives, score, userId, version ->
    DbScormAttempt(
      attemptId_,
      scormId,
      activities,
      cam,
      companyId,
      userName,
      title,
      isCompleted,
      lastActivityId,
      sharedData,
      sharedObjectives,
      score,
      userId,
      version
    )
  }

  /**
   * Uses the same mapping as get, but over every row whose attemptId is in the collection. A
   * duplicate id in the collection is bound twice, yet each matching row is still returned once.
   */
  public fun <T : Any> getAll(attemptId: Collection<String>, mapper: (
    attemptId: String,
    scormId: String,
    activities: String?,
    cam: String?,
    companyId: String?,
    userName: String?,
    title: String?,
    isCompleted: Boolean,
    lastActivityId: String?,
    sharedData: String?,
    sharedObjectives: String?,
    score: Long?,
    userId: String?,
    version: String?,
  ) -> T): Query<T> = GetAllQuery(attemptId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getBoolean(7)!!,
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13)
    )
  }

  public fun getAll(attemptId: Collection<String>): Query<DbScormAttempt> = getAll(attemptId) { attemptId_, scormId, activities, cam, companyId, userName, title, isCompleted, lastActivityId, sharedData, sharedObjectives, score, userId, version ->
    DbScormAttempt(
      attemptId_,
      scormId,
      activities,
      cam,
      companyId,
      userName,
      title,
      isCompleted,
      lastActivityId,
      sharedData,
      sharedObjectives,
      score,
      userId,
      version
    )
  }

  /**
   * Binds the fourteen values by index 0 to 13 in column order, and a null field binds SQL NULL.
   * OR REPLACE overwrites a row that conflicts on a unique key instead of failing, replacing the
   * whole row.
   */
  public fun insert(DbScormAttempt: DbScormAttempt) {
    driver.execute(1_093_117_730, """
        |INSERT OR REPLACE INTO DbScormAttempt(
        |    attemptId,
        |    scormId,
        |    activities,
        |    cam,
        |    companyId,
        |    userName,
        |    title,
        |    isCompleted,
        |    lastActivityId,
        |    sharedData,
        |    sharedObjectives,
        |    score,
        |    userId,
        |    version
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 14) {
          bindString(0, DbScormAttempt.attemptId)
          bindString(1, DbScormAttempt.scormId)
          bindString(2, DbScormAttempt.activities)
          bindString(3, DbScormAttempt.cam)
          bindString(4, DbScormAttempt.companyId)
          bindString(5, DbScormAttempt.userName)
          bindString(6, DbScormAttempt.title)
          bindBoolean(7, DbScormAttempt.isCompleted)
          bindString(8, DbScormAttempt.lastActivityId)
          bindString(9, DbScormAttempt.sharedData)
          bindString(10, DbScormAttempt.sharedObjectives)
          bindLong(11, DbScormAttempt.score)
          bindString(12, DbScormAttempt.userId)
          bindString(13, DbScormAttempt.version)
        }
    // Inside a transaction, SQLDelight holds this notification until the transaction ends, so
    // listeners are not told about writes that are still in progress.
    notifyQueries(1_093_117_730) { emit ->
      emit("DbScormAttempt")
    }
  }

  /**
   * Deleting an attemptId that has no row changes nothing, yet listeners are still notified.
   */
  public fun delete(attemptId: String) {
    driver.execute(-1_472_440_508, """DELETE FROM DbScormAttempt WHERE attemptId = ?""", 1) {
          bindString(0, attemptId)
        }
    notifyQueries(-1_472_440_508) { emit ->
      emit("DbScormAttempt")
    }
  }

  /**
   * Listens on the DbScormAttempt table as a whole, so any insert or delete notifies it, whichever
   * attemptId changed.
   */
  private inner class GetQuery<out T : Any>(
    public val attemptId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbScormAttempt", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbScormAttempt", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2_026_383_371, """SELECT DbScormAttempt.attemptId, DbScormAttempt.scormId, DbScormAttempt.activities, DbScormAttempt.cam, DbScormAttempt.companyId, DbScormAttempt.userName, DbScormAttempt.title, DbScormAttempt.isCompleted, DbScormAttempt.lastActivityId, DbScormAttempt.sharedData, DbScormAttempt.sharedObjectives, DbScormAttempt.score, DbScormAttempt.userId, DbScormAttempt.version FROM DbScormAttempt WHERE attemptId = ?""",
        mapper, 1) {
      bindString(0, attemptId)
    }

    override fun toString(): String = "ScormAttempt.sq:get"
  }

  private inner class GetAllQuery<out T : Any>(
    public val attemptId: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbScormAttempt", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbScormAttempt", listener = listener)
    }

    /**
     * The SQL is built on each execution because the number of placeholders equals attemptId.size.
     * For three ids, createArguments yields (?, ?, ?) and the loop binds indexes 0, 1 and 2.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val attemptIdIndexes = createArguments(count = attemptId.size)
      // Passes null instead of a fixed identifier because the SQL text differs with the id count,
      // so it cannot be kept as one cached statement.
      return driver.executeQuery(null,
          "SELECT DbScormAttempt.attemptId, DbScormAttempt.scormId, DbScormAttempt.activities, DbScormAttempt.cam, DbScormAttempt.companyId, DbScormAttempt.userName, DbScormAttempt.title, DbScormAttempt.isCompleted, DbScormAttempt.lastActivityId, DbScormAttempt.sharedData, DbScormAttempt.sharedObjectives, DbScormAttempt.score, DbScormAttempt.userId, DbScormAttempt.version FROM DbScormAttempt WHERE attemptId IN $attemptIdIndexes",
          mapper, attemptId.size) {
        attemptId.forEachIndexed { index, attemptId_ ->
          bindString(index, attemptId_)
        }
      }
    }

    override fun toString(): String = "ScormAttempt.sq:getAll"
  }
}
