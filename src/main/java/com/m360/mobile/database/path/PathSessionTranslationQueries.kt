/*
 * Reads and upserts DbPathSessionTranslation rows, following the same SQLDelight pattern as the
 * path session queries. A GetQuery runs the SELECT and listens on the table name, and insert calls
 * notifyQueries with that name so active reads re-run. The WHERE clause filters only on
 * pathSessionId, so one query can yield more than one row.
 */
package com.m360.mobile.database.path

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class PathSessionTranslationQueries(driver: SqlDriver) : TransacterImpl(driver) {
  /**
   * title at index 2 is the only column read without !!, so a NULL title reaches the mapper as
   * null, while a NULL in the first two columns throws.
   */
  public fun <T : Any> get(pathSessionId: String, mapper: (
    pathSessionId: String,
    language: String,
    title: String?,
  ) -> T): Query<T> = GetQuery(pathSessionId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)
    )
  }

  public fun get(pathSessionId: String): Query<DbPathSessionTranslation> = get(pathSessionId) { pathSessionId_,
      language, title ->
    DbPathSessionTranslation(
      pathSessionId_,
      language,
      title
    )
  }

  public fun insert(translation: DbPathSessionTranslation) {
    // An existing row that conflicts on a unique or primary key is replaced instead of making the
    // insert fail.
    driver.execute(-161075372, """
        |INSERT OR REPLACE INTO DbPathSessionTranslation(
        |    pathSessionId,
        |    language,
        |    title
        |) VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, translation.pathSessionId)
          bindString(1, translation.language)
          bindString(2, translation.title)
        }
    notifyQueries(-161075372) { emit ->
      emit("DbPathSessionTranslation")
    }
  }

  /**
   * Listens on DbPathSessionTranslation only, so it is also woken by PathSessionQueries.delete,
   * which emits this table name.
   */
  private inner class GetQuery<out T : Any>(
    public val pathSessionId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbPathSessionTranslation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbPathSessionTranslation", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = -2038570853,
      sql = """
      |SELECT DbPathSessionTranslation.pathSessionId, DbPathSessionTranslation.language, DbPathSessionTranslation.title FROM DbPathSessionTranslation WHERE pathSessionId = ?
      """.trimMargin(),
      mapper = mapper,
      parameters = 1
    ) {
      bindString(0, pathSessionId)
    }

    override fun toString(): String = "PathSessionTranslation.sq:get"
  }
}
