/*
 * Reads and writes rows of the DbSharedModeSession table through a SqlDelight driver. Two list
 * columns, userIds and groupIds, are each encoded to a string and decoded back by their own
 * adapter. get wraps a companyId filter in a lazy GetQuery that listens on the table name. insert
 * upserts a row and notifies that name, so any active get query re-runs.
 */
package com.m360.mobile.database.offline

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class SharedModeSessionQueries(
  driver: SqlDriver,
  private val DbSharedModeSessionAdapter: DbSharedModeSession.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor positions 0 to 4 follow the SELECT column order. Both list columns must be non-null
   * strings, or the !! throws before decoding, while offlinedAt may be null.
   */
  public fun <T : Any> get(companyId: String, mapper: (
    companyId_: String,
    id: String,
    userIds: List<String>,
    groupIds: List<String>,
    offlinedAt: Long?,
  ) -> T): Query<T> = GetQuery(companyId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      DbSharedModeSessionAdapter.userIdsAdapter.decode(cursor.getString(2)!!),
      DbSharedModeSessionAdapter.groupIdsAdapter.decode(cursor.getString(3)!!),
      cursor.getLong(4)
    )
  }

  public fun get(companyId: String): Query<DbSharedModeSession> = get(companyId) {
      companyId_, id, userIds, groupIds, offlinedAt ->
    DbSharedModeSession(
      companyId_,
      id,
      userIds,
      groupIds,
      offlinedAt
    )
  }

  /**
   * A row that clashes with an existing key replaces the old one. The bind indexes 0 to 4 must
   * match the column list order, or values land in the wrong columns.
   */
  public fun insert(DbSharedModeSession: DbSharedModeSession) {
    driver.execute(1842399318, """
        |INSERT OR REPLACE INTO DbSharedModeSession(
        |    companyId,
        |    id,
        |    userIds,
        |    groupIds,
        |    offlinedAt
        |) VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindString(0, DbSharedModeSession.companyId)
          bindString(1, DbSharedModeSession.id)
          bindString(2, DbSharedModeSessionAdapter.userIdsAdapter.encode(DbSharedModeSession.userIds))
          bindString(3, DbSharedModeSessionAdapter.groupIdsAdapter.encode(DbSharedModeSession.groupIds))
          bindLong(4, DbSharedModeSession.offlinedAt)
        }
    // This notification reaches only listeners registered under "DbSharedModeSession", which is
    // the name GetQuery uses.
    notifyQueries(1842399318) { emit ->
      emit("DbSharedModeSession")
    }
  }

  /**
   * The query holds only companyId and does its work when executed, not when built.
   */
  private inner class GetQuery<out T : Any>(
    public val companyId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbSharedModeSession", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbSharedModeSession", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2049460519, """
    |SELECT DbSharedModeSession.companyId, DbSharedModeSession.id, DbSharedModeSession.userIds, DbSharedModeSession.groupIds, DbSharedModeSession.offlinedAt FROM DbSharedModeSession WHERE companyId = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, companyId)
    }

    override fun toString(): String = "SharedModeSession.sq:get"
  }
}
