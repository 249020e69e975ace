/*
 * Stores and looks up whether a course in a given language can be used offline, along with its
 * sync date, in the DbCourseOfflineCapability table. get returns a lazy GetQuery bound to both
 * courseId and language. insert upserts a row and then emits the "DbCourseOfflineCapability" key,
 * so live get queries listening on that key re-run.
 */
package com.m360.mobile.database.course

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CourseOfflineCapabilityQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * All four columns are asserted non-null, so a NULL in any of them throws when the row is
   * mapped. Indexes follow the SELECT column order.
   */
  public fun <T : Any> get(
    courseId: String,
    language: String,
    mapper: (
      courseId: String,
      language: String,
      canBeOffline: Boolean,
      syncDate: Long,
    ) -> T,
  ): Query<T> = GetQuery(courseId, language) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getBoolean(2)!!,
      cursor.getLong(3)!!
    )
  }

  /**
   * The trailing underscores keep the lambda parameters from shadowing the outer courseId and
   * language. Values go straight into DbCourseOfflineCapability.
   */
  public fun get(courseId: String, language: String): Query<DbCourseOfflineCapability> =
      get(courseId, language) { courseId_, language_, canBeOffline, syncDate ->
    DbCourseOfflineCapability(
      courseId_,
      language_,
      canBeOffline,
      syncDate
    )
  }

  /**
   * INSERT OR REPLACE overwrites any row that conflicts with the table's key instead of failing.
   */
  public fun insert(DbCourseOfflineCapability: DbCourseOfflineCapability): Unit {
    driver.execute(-802414512, """
        |INSERT OR REPLACE INTO DbCourseOfflineCapability(
        |    courseId,
        |    language,
        |    canBeOffline,
        |    syncDate
        |) VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(0, DbCourseOfflineCapability.courseId)
          bindString(1, DbCourseOfflineCapability.language)
          bindBoolean(2, DbCourseOfflineCapability.canBeOffline)
          bindLong(3, DbCourseOfflineCapability.syncDate)
        }
    notifyQueries(-802414512) { emit ->
      emit("DbCourseOfflineCapability")
    }
  }

  private inner class GetQuery<out T : Any>(
    public val courseId: String,
    public val language: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbCourseOfflineCapability", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbCourseOfflineCapability", listener = listener)
    }

    /**
     * Rows are matched on both courseId and language, so one course synced in two languages is
     * read back as two separate rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      2059006239,
      """
    |SELECT DbCourseOfflineCapability.courseId, DbCourseOfflineCapability.language, DbCourseOfflineCapability.canBeOffline, DbCourseOfflineCapability.syncDate FROM DbCourseOfflineCapability WHERE courseId = ? AND language = ?
    """.trimMargin(),
      mapper,
      2
    ) {
      bindString(0, courseId)
      bindString(1, language)
    }

    override fun toString(): String = "CourseOfflineCapability.sq:get"
  }
}
