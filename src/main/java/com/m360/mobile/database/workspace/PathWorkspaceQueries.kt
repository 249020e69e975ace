/*
 * Reads and writes per-user path workspace rows in the DbPathWorkspace table through a SQLDelight
 * driver. Writes run the adapters' encode on the two set columns and bind the values by position,
 * while reads decode the same columns from the cursor in SELECT order. After each write the table
 * name is emitted, and GetQuery registers its listeners under that same name, so live get queries
 * run again.
 */
package com.m360.mobile.database.workspace

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class PathWorkspaceQueries(
  driver: SqlDriver,
  private val DbPathWorkspaceAdapter: DbPathWorkspace.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor columns 0 to 3 follow the SELECT order in GetQuery.execute, and a NULL in any column
   * makes the !! throw before the mapper is reached.
   */
  public fun <T : Any> get(userId: String, mapper: (
    userId: String,
    assigned: Set<String>,
    openAccess: Set<String>,
    syncedAt: Long,
  ) -> T): Query<T> = GetQuery(userId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      DbPathWorkspaceAdapter.assignedAdapter.decode(cursor.getString(1)!!),
      DbPathWorkspaceAdapter.openAccessAdapter.decode(cursor.getString(2)!!),
      cursor.getLong(3)!!
    )
  }

  public fun get(userId: String): Query<DbPathWorkspace> = get(userId) { id, assigned, openAccess,
      syncedAt ->
    DbPathWorkspace(
      id,
      assigned,
      openAccess,
      syncedAt
    )
  }

  /**
   * INSERT OR REPLACE removes any existing row that clashes on a unique constraint and writes this
   * one in its place.
   */
  public fun insertOrReplace(
    userId: String,
    assigned: Set<String>,
    openAccess: Set<String>,
    syncedAt: Long,
  ) {
    driver.execute(-1762930361,
        """
    |INSERT OR REPLACE INTO DbPathWorkspace(
    |    userId,
    |    assigned,
    |    openAccess,
    |    syncedAt
    |) VALUES(?,?,?,?)
    """.trimMargin(), 4) {
          bindString(0, userId)
          bindString(1, DbPathWorkspaceAdapter.assignedAdapter.encode(assigned))
          bindString(2, DbPathWorkspaceAdapter.openAccessAdapter.encode(openAccess))
          bindLong(3, syncedAt)
        }
    // Emitting the table name wakes the listeners added through GetQuery.addListener, so observed
    // get queries run again.
    notifyQueries(-1762930361) { emit ->
      emit("DbPathWorkspace")
    }
  }

  private inner class GetQuery<out T : Any>(
    public val userId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbPathWorkspace", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbPathWorkspace", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1079634565,
        """SELECT DbPathWorkspace.userId, DbPathWorkspace.assigned, DbPathWorkspace.openAccess, DbPathWorkspace.syncedAt FROM DbPathWorkspace WHERE userId = ?""",
        mapper, 1) {
      bindString(0, userId)
    }

    override fun toString(): String = "PathWorkspace.sq:get"
  }
}
