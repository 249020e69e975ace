/*
 * Reads and writes one user's session workspace row in the DbSessionWorkspace table through a
 * SqlDriver. Each of the five Set<String> columns is stored as a string. It is converted with its
 * own adapter: encode on every write and decode on every read. Every write statement then notifies
 * listeners on the table name "DbSessionWorkspace". Any GetQuery that is listening registered
 * under that same name, so it is told to re-run. Each statement passes a fixed integer identifier
 * to the driver, and the matching notifyQueries call reuses it.
 */
package com.m360.mobile.database.workspace

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class SessionWorkspaceQueries(
  driver: SqlDriver,
  private val DbSessionWorkspaceAdapter: DbSessionWorkspace.Adapter,
) : TransacterImpl(driver) {
  /**
   * The mapper reads cursor columns by position 0 to 6, which must match the column order of the
   * SELECT in GetQuery. The !! operators throw if any column is NULL.
   */
  public fun <T : Any> get(userId: String, mapper: (
    userId: String,
    assigned: Set<String>,
    openAccess: Set<String>,
    completed: Set<String>,
    notActionable: Set<String>,
    waitList: Set<String>,
    syncedAt: Long,
  ) -> T): Query<T> = GetQuery(userId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      DbSessionWorkspaceAdapter.assignedAdapter.decode(cursor.getString(1)!!),
      DbSessionWorkspaceAdapter.openAccessAdapter.decode(cursor.getString(2)!!),
      DbSessionWorkspaceAdapter.completedAdapter.decode(cursor.getString(3)!!),
      DbSessionWorkspaceAdapter.notActionableAdapter.decode(cursor.getString(4)!!),
      DbSessionWorkspaceAdapter.waitListAdapter.decode(cursor.getString(5)!!),
      cursor.getLong(6)!!
    )
  }

  /**
   * Uses the mapper overload to build a DbSessionWorkspace from the seven values, in the same
   * order.
   */
  public fun get(userId: String): Query<DbSessionWorkspace> = get(userId) { userId_, assigned,
      openAccess, completed, notActionable, waitList, syncedAt ->
    DbSessionWorkspace(
      userId_,
      assigned,
      openAccess,
      completed,
      notActionable,
      waitList,
      syncedAt
    )
  }

  public fun insertOrReplace(
    userId: String,
    assigned: Set<String>,
    openAccess: Set<String>,
    completed: Set<String>,
    notActionable: Set<String>,
    waitList: Set<String>,
    syncedAt: Long,
  ) {
    // With INSERT OR REPLACE, a row that conflicts on a unique or primary key is removed before
    // the new one is inserted. So all seven columns are overwritten, including completed and
    // notActionable.
    driver.execute(1_294_990_078, """
    |INSERT OR REPLACE INTO DbSessionWorkspace(
    |    userId,
    |    assigned,
    |    openAccess,
    |    completed,
    |    notActionable,
    |    waitList,
    |    syncedAt
    |) VALUES(?,?,?,?,?,?,?)
    """.trimMargin(), 7) {
          // Bind indexes are zero-based and follow the placeholder order. The 7 passed above is
          // the number of placeholders.
          bindString(0, userId)
          bindString(1, DbSessionWorkspaceAdapter.assignedAdapter.encode(assigned))
          bindString(2, DbSessionWorkspaceAdapter.openAccessAdapter.encode(openAccess))
          bindString(3, DbSessionWorkspaceAdapter.completedAdapter.encode(completed))
          bindString(4, DbSessionWorkspaceAdapter.notActionableAdapter.encode(notActionable))
          bindString(5, DbSessionWorkspaceAdapter.waitListAdapter.encode(waitList))
          bindLong(6, syncedAt)
        }.also {
          // Notification runs only after execute returns, so listeners that re-query see the new
          // row.
          notifyQueries(1_294_990_078) { emit ->
            emit("DbSessionWorkspace")
          }
        }
  }

  public fun updateCompleted(completed: Set<String>, userId: String) {
    // If no row has this userId, the UPDATE changes nothing. Listeners are still notified.
    driver.execute(-2_076_842_520,
        """UPDATE DbSessionWorkspace SET completed = ? WHERE userId = ?""", 2) {
          bindString(0, DbSessionWorkspaceAdapter.completedAdapter.encode(completed))
          bindString(1, userId)
        }.also {
          notifyQueries(-2_076_842_520) { emit ->
            emit("DbSessionWorkspace")
          }
        }
  }

  public fun updateOpenAccess(openAccess: Set<String>, userId: String) {
    driver.execute(400_714_833,
        """UPDATE DbSessionWorkspace SET openAccess = ? WHERE userId = ?""", 2) {
          bindString(0, DbSessionWorkspaceAdapter.openAccessAdapter.encode(openAccess))
          bindString(1, userId)
        }.also {
          notifyQueries(400_714_833) { emit ->
            emit("DbSessionWorkspace")
          }
        }
  }

  public fun updateSessionStates(
    assigned: Set<String>,
    openAccess: Set<String>,
    waitList: Set<String>,
    userId: String,
  ) {
    // Only assigned, openAccess and waitList change here. Completed, notActionable and syncedAt
    // keep their stored values.
    driver.execute(-169_194_155,
        """UPDATE DbSessionWorkspace SET assigned = ?, openAccess = ?, waitList = ? WHERE userId = ?""",
        4) {
      bindString(0, DbSessionWorkspaceAdapter.assignedAdapter.encode(assigned))
      bindString(1, DbSessionWorkspaceAdapter.openAccessAdapter.encode(openAccess))
      bindString(2, DbSessionWorkspaceAdapter.waitListAdapter.encode(waitList))
      bindString(3, userId)
    }.also {
      notifyQueries(-169_194_155) { emit ->
        emit("DbSessionWorkspace")
      }
    }
  }

  private inner class GetQuery<out T : Any>(
    public val userId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners attach to the whole table, not to userId. A write for any user therefore notifies
     * every GetQuery.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("DbSessionWorkspace", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbSessionWorkspace", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_006_784_836,
            """SELECT DbSessionWorkspace.userId, DbSessionWorkspace.assigned, DbSessionWorkspace.openAccess, DbSessionWorkspace.completed, DbSessionWorkspace.notActionable, DbSessionWorkspace.waitList, DbSessionWorkspace.syncedAt FROM DbSessionWorkspace WHERE userId = ?""",
            mapper, 1) {
      // The single placeholder takes userId. The query returns every matching row, and the
      // caller's mapper handles each one.
      bindString(0, userId)
    }

    /**
     * This label identifies the query in logs and debugging output.
     */
    override fun toString(): String = "SessionWorkspace.sq:get"
  }
}
