/*
 * Reads, upserts and deletes classroom slot rows in the DbClassroomSlot table through a SqlDriver.
 * Reads go through GetQuery, which filters by session and classroom id and passes each cursor row,
 * column by column, to a caller-supplied mapper; the shorter get overload uses that mapper to
 * build DbClassroomSlot objects. Writes run through the driver and then notify listeners on the
 * "DbClassroomSlot" table, so live GetQuery instances re-run. The mediaIds and teamIds lists are
 * stored as strings and converted by the adapter when rows are written and read.
 */
package com.m360.mobile.database.classroom

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The adapter supplies the encode/decode pair for the two list columns, and TransacterImpl
 * provides notifyQueries and transaction support.
 */
class ClassroomSlotQueries(
  driver: SqlDriver,
  private val DbClassroomSlotAdapter: DbClassroomSlot.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 18 must match the column order of the SELECT in GetQuery.execute. Columns
   * read with !! are treated as non-null, so a NULL stored in one of them throws while mapping.
   * Only attendanceSheetId, sessionId, maxCapacity, message and going may be null.
   */
  public fun <T : Any> get(
    sessionId: String?,
    classroomId: String,
    mapper: (
      id: String,
      attendanceSheetId: String?,
      attendanceSheetUserCanCheckIn: Boolean,
      classroomId: String,
      sessionId: String?,
      startDate: Long,
      endDate: Long,
      isFull: Boolean,
      isVirtual: Boolean,
      location: String,
      maxCapacity: Long?,
      mediaIds: List<String>,
      message: String?,
      name: String,
      registeredUserCount: Long,
      status: String,
      teamIds: List<String>,
      syncedAt: Long,
      going: String?,
    ) -> T
  ): Query<T> = GetQuery(sessionId, classroomId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getBoolean(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getBoolean(7)!!,
      cursor.getBoolean(8)!!,
      cursor.getString(9)!!,
      cursor.getLong(10),
      DbClassroomSlotAdapter.mediaIdsAdapter.decode(cursor.getString(11)!!),
      cursor.getString(12),
      cursor.getString(13)!!,
      cursor.getLong(14)!!,
      cursor.getString(15)!!,
      DbClassroomSlotAdapter.teamIdsAdapter.decode(cursor.getString(16)!!),
      cursor.getLong(17)!!,
      cursor.getString(18),
    )
  }

  /**
   * The lambda names classroomId_ and sessionId_ avoid shadowing this function's own parameters,
   * so the row values, not the filter arguments, go into each DbClassroomSlot.
   */
  public fun get(sessionId: String?, classroomId: String): Query<DbClassroomSlot> = get(sessionId,
      classroomId) { id, attendanceSheetId, attendanceSheetUserCanCheckIn, classroomId_, sessionId_,
      startDate, endDate, isFull, isVirtual, location, maxCapacity, mediaIds, message, name,
      registeredUserCount, status, teamIds, syncedAt, going ->
    DbClassroomSlot(
      id,
      attendanceSheetId,
      attendanceSheetUserCanCheckIn,
      classroomId_,
      sessionId_,
      startDate,
      endDate,
      isFull,
      isVirtual,
      location,
      maxCapacity,
      mediaIds,
      message,
      name,
      registeredUserCount,
      status,
      teamIds,
      syncedAt,
      going,
    )
  }

  public fun insert(slot: DbClassroomSlot) {
    // INSERT OR REPLACE turns a write that clashes on the table's key into a replacement rather
    // than a failure. The same numeric identifier serves as the prepared-statement cache key and
    // is passed to notifyQueries below.
    driver.execute(543_254_697, """
        |INSERT OR REPLACE INTO DbClassroomSlot(
        |    id,
        |    attendanceSheetId,
        |    attendanceSheetUserCanCheckIn,
        |    classroomId,
        |    sessionId,
        |    startDate,
        |    endDate,
        |    isFull,
        |    isVirtual,
        |    location,
        |    maxCapacity,
        |    mediaIds,
        |    message,
        |    name,
        |    registeredUserCount,
        |    status,
        |    teamIds,
        |    syncedAt,
        |    going
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 19) {
          bindString(0, slot.id)
          bindString(1, slot.attendanceSheetId)
          bindBoolean(2, slot.attendanceSheetUserCanCheckIn)
          bindString(3, slot.classroomId)
          bindString(4, slot.sessionId)
          bindLong(5, slot.startDate)
          bindLong(6, slot.endDate)
          bindBoolean(7, slot.isFull)
          bindBoolean(8, slot.isVirtual)
          bindString(9, slot.location)
          bindLong(10, slot.maxCapacity)
          // The string written here must be readable by mediaIdsAdapter.decode in get, or reading
          // the row fails.
          bindString(11, DbClassroomSlotAdapter.mediaIdsAdapter.encode(slot.mediaIds))
          bindString(12, slot.message)
          bindString(13, slot.name)
          bindLong(14, slot.registeredUserCount)
          bindString(15, slot.status)
          bindString(16, DbClassroomSlotAdapter.teamIdsAdapter.encode(slot.teamIds))
          bindLong(17, slot.syncedAt)
          bindString(18, slot.going)
        }
    // Listeners are notified only after the write, so re-run queries see the new row.
    notifyQueries(543_254_697) { emit ->
      emit("DbClassroomSlot")
    }
  }

  /**
   * Removes every row matching the session and classroom pair. Because the SQL text changes with
   * whether sessionId is null, a null identifier is passed, so this statement is not cached under
   * a fixed key.
   */
  public fun delete(sessionId: String?, classroomId: String) {
    // A null sessionId needs "IS" since "= NULL" never matches in SQL
    driver.execute(null, """DELETE FROM DbClassroomSlot WHERE sessionId ${ if (sessionId == null)
        "IS" else "=" } ? AND classroomId = ?""", 2) {
          // A null sessionId binds SQL NULL, which pairs with the "IS ?" form to match slots
          // without a session.
          bindString(0, sessionId)
          bindString(1, classroomId)
        }
    notifyQueries(391_588_763) { emit ->
      emit("DbClassroomSlot")
    }
  }

  /**
   * Listeners attach by table name, so any insert or delete that emits "DbClassroomSlot" makes
   * this query re-execute, whatever its filter values.
   */
  private inner class GetQuery<out T : Any>(
    public val sessionId: String?,
    public val classroomId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbClassroomSlot", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbClassroomSlot", listener = listener)
    }

    /**
     * With sessionId null, the clause becomes "sessionId IS ? AND classroomId = ?" with NULL bound
     * first, so it returns only the classroom's slots that have no session. With sessionId "s1",
     * it becomes "sessionId = ?" and returns only that session's slots.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT DbClassroomSlot.id, DbClassroomSlot.attendanceSheetId, DbClassroomSlot.attendanceSheetUserCanCheckIn, DbClassroomSlot.classroomId, DbClassroomSlot.sessionId, DbClassroomSlot.startDate, DbClassroomSlot.endDate, DbClassroomSlot.isFull, DbClassroomSlot.isVirtual, DbClassroomSlot.location, DbClassroomSlot.maxCapacity, DbClassroomSlot.mediaIds, DbClassroomSlot.message, DbClassroomSlot.name, DbClassroomSlot.registeredUserCount, DbClassroomSlot.status, DbClassroomSlot.teamIds, DbClassroomSlot.syncedAt, DbClassroomSlot.going FROM DbClassroomSlot WHERE sessionId ${ if (sessionId == null) "IS" else "=" } ? AND classroomId = ?
    """.trimMargin(), mapper, 2) {
      bindString(0, sessionId)
      bindString(1, classroomId)
    }

    override fun toString(): String = "ClassroomSlot.sq:get"
  }
}
