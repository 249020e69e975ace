/*
 * Reads, upserts and deletes rows of the DbPathSession table through a SQLDelight SqlDriver,
 * turning each row into a DbPathSession or any type the caller chooses. Reads go through GetQuery,
 * which runs the SELECT when executed and registers listeners under the DbPathSession table name.
 * insert and delete then call notifyQueries with matching table names, so those listening queries
 * are told to re-run. Column positions are a fixed convention: the mapper reads cursor indexes in
 * SELECT order, while insert binds values in its own column-list order.
 */
package com.m360.mobile.database.path

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class PathSessionQueries(driver: SqlDriver) : TransacterImpl(driver) {
  /**
   * Each cursor index matches the SELECT column order in GetQuery. Columns read with !! are
   * expected to be non-null and throw NullPointerException if a row holds NULL there. endDate,
   * registrationRequest, remainingSeats and currentLang pass through as nullable values.
   */
  public fun <T : Any> get(pathId: String, mapper: (
    pathId: String,
    id: String,
    groupId: String,
    runningStatus: String,
    startDate: Long,
    endDate: Long?,
    defaultLang: String,
    sourceLang: String,
    syncedAt: Long,
    registrationRequest: String?,
    hasPendingRegistrationRequest: Boolean,
    hasDeclinedRegistrationRequest: Boolean,
    isEnrolled: Boolean,
    isInCatalog: Boolean,
    isMostRelevant: Boolean,
    remainingSeats: Long?,
    currentLang: String?,
    isTokenBasedAccessible: Boolean,
  ) -> T): Query<T> = GetQuery(pathId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9),
      cursor.getBoolean(10)!!,
      cursor.getBoolean(11)!!,
      cursor.getBoolean(12)!!,
      cursor.getBoolean(13)!!,
      cursor.getBoolean(14)!!,
      cursor.getLong(15),
      cursor.getString(16),
      cursor.getBoolean(17)!!
    )
  }

  /**
   * Passes the generic get a mapper that builds DbPathSession in the same argument order; the name
   * pathId_ keeps the lambda argument from clashing with this function's pathId parameter.
   */
  public fun get(pathId: String): Query<DbPathSession> = get(pathId) { pathId_, id, groupId,
      runningStatus, startDate, endDate, defaultLang, sourceLang, syncedAt, registrationRequest,
      hasPendingRegistrationRequest, hasDeclinedRegistrationRequest, isEnrolled,
      isInCatalog, isMostRelevant, remainingSeats, currentLang, isTokenBasedAccessible ->
    DbPathSession(
      pathId_,
      id,
      groupId,
      runningStatus,
      startDate,
      endDate,
      defaultLang,
      sourceLang,
      syncedAt,
      registrationRequest,
      hasPendingRegistrationRequest,
      hasDeclinedRegistrationRequest,
      isEnrolled,
      isInCatalog,
      isMostRelevant,
      remainingSeats,
      currentLang,
      isTokenBasedAccessible
    )
  }

  public fun insert(session: DbPathSession) {
    // INSERT OR REPLACE makes this an upsert: a row that conflicts on a unique or primary key of
    // DbPathSession is replaced rather than rejected. The same identifier is used here and in
    // notifyQueries below.
    driver.execute(-1038229173, """
        |INSERT OR REPLACE INTO DbPathSession(
        |    pathId,
        |    id,
        |    groupId,
        |    runningStatus,
        |    startDate,
        |    endDate,
        |    defaultLang,
        |    sourceLang,
        |    syncedAt,
        |    registrationRequest,
        |    hasPendingRegistrationRequest,
        |    hasDeclinedRegistrationRequest,
        |    isEnrolled,
        |    isTokenBasedAccessible,
        |    isInCatalog,
        |    isMostRelevant,
        |    remainingSeats,
        |    currentLang
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 18) {
          // Bind indexes follow the INSERT column list, which puts isTokenBasedAccessible at index
          // 13 rather than 17 as in the SELECT. Reordering either column list means moving these
          // bind calls as well.
          bindString(0, session.pathId)
          bindString(1, session.id)
          bindString(2, session.groupId)
          bindString(3, session.runningStatus)
          bindLong(4, session.startDate)
          bindLong(5, session.endDate)
          bindString(6, session.defaultLang)
          bindString(7, session.sourceLang)
          bindLong(8, session.syncedAt)
          bindString(9, session.registrationRequest)
          bindBoolean(10, session.hasPendingRegistrationRequest)
          bindBoolean(11, session.hasDeclinedRegistrationRequest)
          bindBoolean(12, session.isEnrolled)
          bindBoolean(13, session.isTokenBasedAccessible)
          bindBoolean(14, session.isInCatalog)
          bindBoolean(15, session.isMostRelevant)
          bindLong(16, session.remainingSeats)
          bindString(17, session.currentLang)
        }
    // Emitting the table name reaches every listener that GetQuery registered on DbPathSession, so
    // live get queries re-run after the write.
    notifyQueries(-1038229173) { emit ->
      emit("DbPathSession")
    }
  }

  public fun delete(pathId: String) {
    driver.execute(-1189895107, """DELETE FROM DbPathSession WHERE pathId = ?""", 1) {
          bindString(0, pathId)
        }
    // Listeners on DbPathSessionTranslation are notified too, so translation get queries re-run
    // after this delete as well as path session ones.
    notifyQueries(-1189895107) { emit ->
      emit("DbPathSession")
      emit("DbPathSessionTranslation")
    }
  }

  /**
   * Holds one pathId as its bound argument and runs the SELECT each time it is executed, so every
   * result reflects the table at the moment of the call.
   */
  private inner class GetQuery<out T : Any>(
    public val pathId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbPathSession", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbPathSession", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 1171343876,
      sql = """
      |SELECT DbPathSession.pathId, DbPathSession.id, DbPathSession.groupId, DbPathSession.runningStatus, DbPathSession.startDate, DbPathSession.endDate, DbPathSession.defaultLang, DbPathSession.sourceLang, DbPathSession.syncedAt, DbPathSession.registrationRequest, DbPathSession.hasPendingRegistrationRequest, DbPathSession.hasDeclinedRegistrationRequest, DbPathSession.isEnrolled, DbPathSession.isInCatalog, DbPathSession.isMostRelevant, DbPathSession.remainingSeats, DbPathSession.currentLang, DbPathSession.isTokenBasedAccessible FROM DbPathSession WHERE pathId = ?
      """.trimMargin(),
      mapper = mapper,
      parameters = 1
    ) {
      bindString(0, pathId)
    }

    override fun toString(): String = "PathSession.sq:get"
  }
}
