/*
 * Stores and loads the name and optional description of a path in the DbPathTranslation table. get
 * returns a lazy Query filtered only by pathId, so it can yield zero, one or several rows. insert
 * writes with INSERT OR REPLACE and then notifies listeners on "DbPathTranslation" so that live
 * get queries re-evaluate.
 */
package com.m360.mobile.database.path

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class PathTranslationQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Column 3, description, is the only nullable read; a null in any of the other three makes !!
   * throw.
   */
  public fun <T : Any> get(pathId: String, mapper: (
    pathId: String,
    language: String,
    name: String,
    description: String?,
  ) -> T): Query<T> = GetQuery(pathId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)
    )
  }

  public fun get(pathId: String): Query<DbPathTranslation> = get(pathId) { pathId_, language, name, description ->
    DbPathTranslation(
      pathId_,
      language,
      name,
      description
    )
  }

  /**
   * A conflicting existing row is replaced rather than rejected, and a null description is stored
   * as SQL NULL.
   */
  public fun insert(translation: DbPathTranslation) {
    driver.execute(
      identifier = -1102850906,
      sql = """
          |INSERT OR REPLACE INTO DbPathTranslation(
          |    pathId,
          |    language,
          |    name,
          |    description
          |) VALUES (?, ?, ?, ?)
          """.trimMargin(),
      parameters = 4,
    ) {
      bindString(0, translation.pathId)
      bindString(1, translation.language)
      bindString(2, translation.name)
      bindString(3, translation.description)
    }
    // Wakes every query registered on this table, whatever pathId it filters by.
    notifyQueries(-1102850906) { emit ->
      emit("DbPathTranslation")
    }
  }

  private inner class GetQuery<out T : Any>(
    public val pathId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbPathTranslation", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbPathTranslation", listener = listener)
    }

    /**
     * The single binding fills the only placeholder, pathId.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = 1485343881,
      sql = """
          |SELECT DbPathTranslation.pathId, DbPathTranslation.language, DbPathTranslation.name, DbPathTranslation.description FROM DbPathTranslation WHERE pathId = ?
          """.trimMargin(),
      mapper = mapper,
      parameters = 1,
    ) {
      bindString(0, pathId)
    }

    override fun toString(): String = "PathTranslation.sq:get"
  }
}
