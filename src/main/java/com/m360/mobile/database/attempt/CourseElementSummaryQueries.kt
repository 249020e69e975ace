/*
 * Reads and writes rows of the DbCourseElementSummary table through a SQLDelight driver. get
 * builds a query whose SELECT has an IN list sized to the given id collection, and maps each row
 * by column position either through a caller mapper or into DbCourseElementSummary. insert writes
 * a row, then notifies listeners registered under that table name, so observed get queries can
 * re-run.
 */
package com.m360.mobile.database.attempt

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CourseElementSummaryQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns 0 and 1 are read with !!, so a row with a null id or type throws here; only name may
   * come back null.
   */
  public fun <T : Any> get(id: Collection<String>, mapper: (
    id: String,
    type: String,
    name: String?,
  ) -> T): Query<T> = GetQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)
    )
  }

  public fun get(id: Collection<String>): Query<DbCourseElementSummary> = get(id) { id_, type,
      name ->
    DbCourseElementSummary(
      id_,
      type,
      name
    )
  }

  public fun insert(DbCourseElementSummary: DbCourseElementSummary) {
    // INSERT OR REPLACE overwrites a row that clashes on a unique key instead of failing; the same
    // identifier is passed to notifyQueries below.
    driver.execute(1722328001,
        """
        |INSERT OR REPLACE INTO DbCourseElementSummary(
        |    id,
        |    type,
        |    name
        |) VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, DbCourseElementSummary.id)
          bindString(1, DbCourseElementSummary.type)
          bindString(2, DbCourseElementSummary.name)
        }
    // This emitted table name matches the one GetQuery registers its listeners under, which is how
    // a live get learns of an insert.
    notifyQueries(1722328001) { emit ->
      emit("DbCourseElementSummary")
    }
  }

  private inner class GetQuery<out T : Any>(
    public val id: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbCourseElementSummary", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbCourseElementSummary", listener = listener)
    }

    /**
     * createArguments(count = id.size) emits one placeholder per id, and the binding loop fills
     * them in order; three ids become three ? bound at indexes 0, 1 and 2.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
        "SELECT DbCourseElementSummary.id, DbCourseElementSummary.type, DbCourseElementSummary.name FROM DbCourseElementSummary WHERE id IN " +
        createArguments(count = id.size), mapper, id.size) {
          id.forEachIndexed { index, id ->
              bindString(index, id)
          }
      
      }

    override fun toString(): String = "CourseElementSummary.sq:get"
  }
}
