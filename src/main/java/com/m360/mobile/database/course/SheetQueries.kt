/*
 * Reads and writes sheet rows through a SqlDriver. getSheet returns a lazy Query that selects one
 * row by id and maps its columns by position. insert upserts a row and then signals listeners
 * registered under "DbSheet", so open sheet queries know to run again.
 */
package com.m360.mobile.database.course

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class SheetQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The cursor indices 0 to 7 must match the column order of the SELECT in GetSheetQuery.execute.
   * id, language, syncedAt and isDownloadable are forced with !!, so a NULL in any of them throws
   * NullPointerException.
   */
  public fun <T : Any> getSheet(id: String, mapper: (
    id: String,
    linkedMediaId: String?,
    title: String?,
    htmlBody: String?,
    language: String,
    syncedAt: Long,
    isDownloadable: Boolean,
    createdForCourseId: String?,
  ) -> T): Query<T> = GetSheetQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getString(7)
    )
  }

  public fun getSheet(id: String): Query<DbSheet> = getSheet(id) { id_, linkedMediaId, title, htmlBody, language, syncedAt, isDownloadable, createdForCourseId ->
    DbSheet(
      id_,
      linkedMediaId,
      title,
      htmlBody,
      language,
      syncedAt,
      isDownloadable,
      createdForCourseId
    )
  }

  public fun insert(DbSheet: DbSheet) {
    // With OR REPLACE, a row that conflicts on a unique key overwrites the old one instead of
    // failing. Bind indices 0 to 7 follow the column list order.
    driver.execute(1_530_938_031, """
        |INSERT OR REPLACE INTO DbSheet(
        |    id,
        |    linkedMediaId,
        |    title,
        |    htmlBody,
        |    language,
        |    syncedAt,
        |    isDownloadable,
        |    createdForCourseId
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, DbSheet.id)
          bindString(1, DbSheet.linkedMediaId)
          bindString(2, DbSheet.title)
          bindString(3, DbSheet.htmlBody)
          bindString(4, DbSheet.language)
          bindLong(5, DbSheet.syncedAt)
          bindBoolean(6, DbSheet.isDownloadable)
          bindString(7, DbSheet.createdForCourseId)
        }
    // This runs after the write so that notified listeners re-query and see the new row.
    notifyQueries(1_530_938_031) { emit ->
      emit("DbSheet")
    }
  }

  /**
   * The SQL runs only when the query is executed. Listeners are keyed by table name alone, so any
   * insert into DbSheet notifies every sheet query, whatever its id.
   */
  private inner class GetSheetQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbSheet", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbSheet", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-518_889_953, """SELECT DbSheet.id, DbSheet.linkedMediaId, DbSheet.title, DbSheet.htmlBody, DbSheet.language, DbSheet.syncedAt, DbSheet.isDownloadable, DbSheet.createdForCourseId FROM DbSheet WHERE id = ?""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Sheet.sq:getSheet"
  }
}
