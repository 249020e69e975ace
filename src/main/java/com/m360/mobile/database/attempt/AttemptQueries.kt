/*
 * Maps the DbAttempt table to Kotlin. Two reads build Query objects that select all nineteen
 * columns, either by id or by authorId, and five writes each run one SQL statement against the
 * same table. Each read passes its cursor to a mapper that reads columns by position. The mapper
 * turns two stored strings into a Set and a List through the DbAttempt.Adapter given at
 * construction, and insert encodes them back the same way. After running, each write notifies
 * listeners registered under the "DbAttempt" table name, which is the name both query classes
 * register under, so observers of either read are told the data may have changed.
 */
package com.m360.mobile.database.attempt

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Transactions come from TransacterImpl over the same driver that runs the statements below, so a
 * write made inside a transaction uses that transaction's connection.
 */
class AttemptQueries(
  driver: SqlDriver,
  private val DbAttemptAdapter: DbAttempt.Adapter,
) : TransacterImpl(driver) {
  /**
   * Fills a DbAttempt from each row. The lambda's first parameter is named id_ because id already
   * names the argument. The Query is not run until the caller executes it, for example with
   * executeAsOneOrNull.
   */
  public fun getAttempt(id: String): Query<DbAttempt> = getAttempt(id) { id_, createdAt, authorId, courseId, sessionId, courseElementIds, progress, lastPlayedElementId, onlineGlobalTime, offlineTimelogs, result, isFinished, isUploaded, syncedAt, language, trainingName, pathSessionId, data_, rusticiRegistrationId ->
    DbAttempt(
      id_,
      createdAt,
      authorId,
      courseId,
      sessionId,
      courseElementIds,
      progress,
      lastPlayedElementId,
      onlineGlobalTime,
      offlineTimelogs,
      result,
      isFinished,
      isUploaded,
      syncedAt,
      language,
      trainingName,
      pathSessionId,
      data_,
      rusticiRegistrationId,
    )
  }

  /**
   * Columns are read by index, so index n must match the nth column of the SELECT in
   * GetAttemptQuery. Reads marked !! throw a NullPointerException if the stored value is NULL.
   * Column 8, onlineGlobalTime, is read without !!, so NULL arrives as null.
   */
  public fun <T : Any> getAttempt(id: String, mapper: (
    id: String,
    createdAt: Long,
    authorId: String,
    courseId: String,
    sessionId: String?,
    courseElementIds: Set<String>,
    progress: Long,
    lastPlayedElementId: String?,
    onlineGlobalTime: Long?,
    offlineTimelogs: List<String>,
    result: String?,
    isFinished: Boolean,
    isUploaded: Boolean,
    syncedAt: Long,
    language: String?,
    trainingName: String?,
    pathSessionId: String?,
    data_: String?,
    rusticiRegistrationId: String?,
  ) -> T): Query<T> = GetAttemptQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      DbAttemptAdapter.courseElementIdsAdapter.decode(cursor.getString(5)!!),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      DbAttemptAdapter.offlineTimelogsAdapter.decode(cursor.getString(9)!!),
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      cursor.getBoolean(12)!!,
      cursor.getLong(13)!!,
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18)
    )
  }

  /**
   * Same mapping as getAttempt, but the query can return any number of rows, including none. The
   * lambda names its third parameter authorId_ so it does not clash with the argument.
   */
  public fun getAttemptsForAuthor(authorId: String): Query<DbAttempt> = getAttemptsForAuthor(authorId) { id, createdAt, authorId_, courseId, sessionId, courseElementIds, progress, lastPlayedElementId, onlineGlobalTime, offlineTimelogs, result, isFinished, isUploaded, syncedAt, language, trainingName, pathSessionId, data_, rusticiRegistrationId ->
    DbAttempt(
      id,
      createdAt,
      authorId_,
      courseId,
      sessionId,
      courseElementIds,
      progress,
      lastPlayedElementId,
      onlineGlobalTime,
      offlineTimelogs,
      result,
      isFinished,
      isUploaded,
      syncedAt,
      language,
      trainingName,
      pathSessionId,
      data_,
      rusticiRegistrationId,
    )
  }

  /**
   * Shares getAttempt's column order and decoding, so a change to one mapper's indexes must be
   * matched in the other and in both SELECT statements.
   */
  public fun <T : Any> getAttemptsForAuthor(authorId: String, mapper: (
    id: String,
    createdAt: Long,
    authorId: String,
    courseId: String,
    sessionId: String?,
    courseElementIds: Set<String>,
    progress: Long,
    lastPlayedElementId: String?,
    onlineGlobalTime: Long?,
    offlineTimelogs: List<String>,
    result: String?,
    isFinished: Boolean,
    isUploaded: Boolean,
    syncedAt: Long,
    language: String?,
    trainingName: String?,
    pathSessionId: String?,
    data_: String?,
    rusticiRegistrationId: String?,
  ) -> T): Query<T> = GetAttemptsForAuthorQuery(authorId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      DbAttemptAdapter.courseElementIdsAdapter.decode(cursor.getString(5)!!),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      DbAttemptAdapter.offlineTimelogsAdapter.decode(cursor.getString(9)!!),
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      cursor.getBoolean(12)!!,
      cursor.getLong(13)!!,
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18)
    )
  }

  public fun updateAttempt(
    lastPlayedElementId: String?,
    progress: Long,
    id: String,
  ) {
    // Only lastPlayedElementId and progress change. Passing null for lastPlayedElementId stores
    // NULL.
    driver.execute(-429863042, """UPDATE DbAttempt SET lastPlayedElementId = ?, progress = ? WHERE id = ?""", 3) {
          bindString(0, lastPlayedElementId)
          bindLong(1, progress)
          bindString(2, id)
        }
    // Listeners are notified even when no row has this id and nothing changed.
    notifyQueries(-429863042) { emit ->
      emit("DbAttempt")
    }
  }

  public fun updateLangAttempt(language: String?, id: String) {
    // A null language clears the stored value. Every other column is left as it was.
    driver.execute(-1404457680, """UPDATE DbAttempt SET language = ? WHERE id = ?""", 2) {
          bindString(0, language)
          bindString(1, id)
        }
    notifyQueries(-1404457680) { emit ->
      emit("DbAttempt")
    }
  }

  public fun closeAttempt(
    isFinished: Boolean,
    result: String?,
    progress: Long,
    id: String,
  ) {
    // isFinished is written exactly as passed, not forced to true. result and progress are written
    // in the same statement, so the three columns change together.
    driver.execute(-1132862277, """UPDATE DbAttempt SET isFinished = ?, result = ?, progress = ? WHERE id = ?""", 4) {
          bindBoolean(0, isFinished)
          bindString(1, result)
          bindLong(2, progress)
          bindString(3, id)
        }
    notifyQueries(-1132862277) { emit ->
      emit("DbAttempt")
    }
  }

  public fun insert(DbAttempt: DbAttempt) {
    // INSERT OR REPLACE makes SQLite delete any row that conflicts on a uniqueness constraint and
    // then insert this one, so one call serves both as create and as overwrite.
    driver.execute(-334791105, """
        |INSERT OR REPLACE INTO DbAttempt(
        |    id,
        |    createdAt,
        |    authorId,
        |    courseId,
        |    sessionId,
        |    courseElementIds,
        |    progress,
        |    lastPlayedElementId,
        |    onlineGlobalTime,
        |    offlineTimelogs,
        |    result,
        |    isFinished,
        |    isUploaded,
        |    language,
        |    syncedAt,
        |    trainingName,
        |    pathSessionId,
        |    data,
        |    rusticiRegistrationId
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 19) {
          // The bind index follows this column list, not the SELECT. Here language is 13 and
          // syncedAt is 14, while the readers get syncedAt at 13 and language at 14.
          bindString(0, DbAttempt.id)
          bindLong(1, DbAttempt.createdAt)
          bindString(2, DbAttempt.authorId)
          bindString(3, DbAttempt.courseId)
          bindString(4, DbAttempt.sessionId)
          // The encode must produce what courseElementIdsAdapter.decode accepts, or later reads of
          // this row fail.
          bindString(5, DbAttemptAdapter.courseElementIdsAdapter.encode(DbAttempt.courseElementIds))
          bindLong(6, DbAttempt.progress)
          bindString(7, DbAttempt.lastPlayedElementId)
          bindLong(8, DbAttempt.onlineGlobalTime)
          bindString(9, DbAttemptAdapter.offlineTimelogsAdapter.encode(DbAttempt.offlineTimelogs))
          bindString(10, DbAttempt.result)
          bindBoolean(11, DbAttempt.isFinished)
          bindBoolean(12, DbAttempt.isUploaded)
          bindString(13, DbAttempt.language)
          bindLong(14, DbAttempt.syncedAt)
          bindString(15, DbAttempt.trainingName)
          bindString(16, DbAttempt.pathSessionId)
          bindString(17, DbAttempt.data_)
          bindString(18, DbAttempt.rusticiRegistrationId)
        }
    notifyQueries(-334791105) { emit ->
      emit("DbAttempt")
    }
  }

  /**
   * Only courseId and the id pattern are checked. Any row whose id matches the LIKE pattern is
   * deleted, whatever its isFinished value.
   */
  public fun removeUnfinishedOfflineAttempts(courseId: String) {
    driver.execute(-1314051116, """DELETE FROM DbAttempt WHERE courseId = ? AND id LIKE 'offline_%'""", 1) {
          bindString(0, courseId)
        }
    notifyQueries(-1314051116) { emit ->
      emit("DbAttempt")
    }
  }

  /**
   * Holds the id so execute can bind it each time the query runs. The mapper is handed to Query
   * and applied per row by the execute helpers.
   */
  private inner class GetAttemptQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering under the table name ties this query to every notifyQueries call above that
     * emits "DbAttempt".
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbAttempt", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbAttempt", listener = listener)
    }

    /**
     * The number is the statement's cache key for the driver, and 1 is the count of bound
     * parameters.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1112303843, """
    |SELECT DbAttempt.id, DbAttempt.createdAt, DbAttempt.authorId, DbAttempt.courseId, DbAttempt.sessionId, DbAttempt.courseElementIds, DbAttempt.progress, DbAttempt.lastPlayedElementId, DbAttempt.onlineGlobalTime, DbAttempt.offlineTimelogs, DbAttempt.result, DbAttempt.isFinished, DbAttempt.isUploaded, DbAttempt.syncedAt, DbAttempt.language, DbAttempt.trainingName, DbAttempt.pathSessionId, DbAttempt.data, DbAttempt.rusticiRegistrationId FROM DbAttempt WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Attempt.sq:getAttempt"
  }

  private inner class GetAttemptsForAuthorQuery<out T : Any>(
    public val authorId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbAttempt", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbAttempt", listener = listener)
    }

    /**
     * Same column list as GetAttemptQuery, filtered by authorId, so a row whose authorId is NULL
     * is never returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1816516770, """
    |SELECT DbAttempt.id, DbAttempt.createdAt, DbAttempt.authorId, DbAttempt.courseId, DbAttempt.sessionId, DbAttempt.courseElementIds, DbAttempt.progress, DbAttempt.lastPlayedElementId, DbAttempt.onlineGlobalTime, DbAttempt.offlineTimelogs, DbAttempt.result, DbAttempt.isFinished, DbAttempt.isUploaded, DbAttempt.syncedAt, DbAttempt.language, DbAttempt.trainingName, DbAttempt.pathSessionId, DbAttempt.data, DbAttempt.rusticiRegistrationId FROM DbAttempt WHERE authorId = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, authorId)
    }

    override fun toString(): String = "Attempt.sq:getAttemptsForAuthor"
  }
}
