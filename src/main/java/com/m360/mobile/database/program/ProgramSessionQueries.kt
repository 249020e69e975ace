/*
 * Reads and writes DbProgramSession rows through a SqlDriver. get builds a lazy Query that runs
 * its SELECT by id only when it is executed. insert upserts a row and then notifies the
 * DbProgramSession table. Queries register their listeners by that table name, so every insert
 * signals each listening get query.
 */
package com.m360.mobile.database.program

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ProgramSessionQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Reads the columns by position in SELECT order. All three are non-null, so !! turns an
   * unexpected null into a NullPointerException.
   */
  public fun <T : Any> get(id: String, mapper: (
    id: String,
    data_: String,
    syncedAt: Long,
  ) -> T): Query<T> = GetQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public fun get(id: String): Query<DbProgramSession> = get(id) { id_, data_, syncedAt ->
    DbProgramSession(
      id_,
      data_,
      syncedAt
    )
  }

  public fun insert(DbProgramSession: DbProgramSession) {
    // A row that conflicts on a unique key is replaced rather than rejected, so storing the same
    // session again overwrites its data and syncedAt.
    driver.execute(-1_318_004_457, """
        |INSERT OR REPLACE INTO DbProgramSession(
        |    id,
        |    data,
        |    syncedAt
        |) VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, DbProgramSession.id)
          bindString(1, DbProgramSession.data_)
          bindLong(2, DbProgramSession.syncedAt)
        }
    notifyQueries(-1_318_004_457) { emit ->
      emit("DbProgramSession")
    }
  }

  /**
   * Holds only the id and binds it on each execution, so re-running the query after a notification
   * reads the current row.
   */
  private inner class GetQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbProgramSession", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbProgramSession", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2_087_552_301, """SELECT DbProgramSession.id, DbProgramSession.data, DbProgramSession.syncedAt FROM DbProgramSession WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "ProgramSession.sq:get"
  }
}
