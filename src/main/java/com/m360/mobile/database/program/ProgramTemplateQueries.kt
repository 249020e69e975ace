package com.m360.mobile.database.program

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Reads and writes DbProgramTemplate rows the same way the session queries do. get returns a
 * deferred SELECT by id that listens on the DbProgramTemplate table. insert upserts a row and then
 * signals that table, so observers of get learn of each write.
 */
public class ProgramTemplateQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Maps columns by position in SELECT order; !! makes a null id, data or syncedAt throw
   * NullPointerException.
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

  public fun get(id: String): Query<DbProgramTemplate> = get(id) { id_, data_, syncedAt ->
    DbProgramTemplate(
      id_,
      data_,
      syncedAt
    )
  }

  public fun insert(DbProgramTemplate: DbProgramTemplate) {
    // OR REPLACE overwrites a template row that conflicts on a unique key instead of failing the
    // insert.
    driver.execute(655_872_149, """
        |INSERT OR REPLACE INTO DbProgramTemplate(
        |    id,
        |    data,
        |    syncedAt
        |) VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, DbProgramTemplate.id)
          bindString(1, DbProgramTemplate.data_)
          bindLong(2, DbProgramTemplate.syncedAt)
        }
    // Signals listeners only after the statement has run, so a re-executed get sees the new row.
    notifyQueries(655_872_149) { emit ->
      emit("DbProgramTemplate")
    }
  }

  private inner class GetQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbProgramTemplate", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbProgramTemplate", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-940_216_618, """SELECT DbProgramTemplate.id, DbProgramTemplate.data, DbProgramTemplate.syncedAt FROM DbProgramTemplate WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "ProgramTemplate.sq:get"
  }
}
