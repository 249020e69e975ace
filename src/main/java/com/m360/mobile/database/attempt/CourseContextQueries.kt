/*
 * Reads and writes DbCourseContext rows keyed by courseId through a SqlDriver, following the same
 * pattern as the attempt options queries. get returns a GetQuery that selects by courseId and maps
 * cursor columns by position. insert writes all twelve columns and then notifies listeners
 * registered on the "DbCourseContext" table so that live get queries refresh. Unlike the attempt
 * options table, most columns here are nullable.
 */
package com.m360.mobile.database.attempt

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CourseContextQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Only courseId (0), syncedAt (1) and attemptContextType (11) are asserted non-null. For
   * example, a row holding just those three values maps with nine nulls, while a NULL
   * attemptContextType throws a NullPointerException.
   */
  public fun <T : Any> get(courseId: String, mapper: (
    courseId: String,
    syncedAt: Long,
    data: String?,
    attemptId: String?,
    pathId: String?,
    linear: Boolean?,
    sessionId: String?,
    mandatoryReplay: Boolean?,
    attemptsLimit: Long?,
    programSessionId: String?,
    pathSessionId: String?,
    attemptContextType: String,
  ) -> T): Query<T> = GetQuery(courseId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getBoolean(5),
      cursor.getString(6),
      cursor.getBoolean(7),
      cursor.getLong(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11)!!
    )
  }

  /**
   * Positional construction: attemptId, pathId, sessionId, programSessionId and pathSessionId are
   * all String?, so reordering them still compiles but stores values in the wrong fields.
   */
  public fun get(courseId: String): Query<DbCourseContext> = get(courseId) { courseId, syncedAt,
      data, attemptId, pathId, linear, sessionId, mandatoryReplay, attemptsLimit, programSessionId,
      pathSessionId, attemptContextType ->
    DbCourseContext(
      courseId,
      syncedAt,
      data,
      attemptId,
      pathId,
      linear,
      sessionId,
      mandatoryReplay,
      attemptsLimit,
      programSessionId,
      pathSessionId,
      attemptContextType
    )
  }

  public fun insert(context: DbCourseContext) {
    // Twelve placeholders and twelve binds. Because of the replace semantics, a second insert for
    // the same courseId overwrites nullable columns with whatever the new context holds, including
    // nulls.
    driver.execute(1_155_818_374, """
        |INSERT OR REPLACE INTO DbCourseContext(
        |    courseId,
        |    syncedAt,
        |    data,
        |    attemptId,
        |    pathId,
        |    linear,
        |    sessionId,
        |    mandatoryReplay,
        |    attemptsLimit,
        |    programSessionId,
        |    pathSessionId,
        |    attemptContextType
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 12) {
          var parameterIndex = 0
          bindString(parameterIndex++, context.courseId)
          bindLong(parameterIndex++, context.syncedAt)
          // The Kotlin property data_ supplies the data column, the third entry in the column
          // list.
          bindString(parameterIndex++, context.data_)
          bindString(parameterIndex++, context.attemptId)
          bindString(parameterIndex++, context.pathId)
          bindBoolean(parameterIndex++, context.linear)
          bindString(parameterIndex++, context.sessionId)
          bindBoolean(parameterIndex++, context.mandatoryReplay)
          bindLong(parameterIndex++, context.attemptsLimit)
          bindString(parameterIndex++, context.programSessionId)
          bindString(parameterIndex++, context.pathSessionId)
          bindString(parameterIndex++, context.attemptContextType)
        }
    // The table name emitted here must match the one used in GetQuery.addListener, or observers of
    // get will not be refreshed after an insert.
    notifyQueries(1_155_818_374) { emit ->
      emit("DbCourseContext")
    }
  }

  /**
   * Holds courseId so that every execution, including re-runs triggered by notifications, binds
   * the same key.
   */
  private inner class GetQuery<out T : Any>(
    public val courseId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbCourseContext", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbCourseContext", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-873_633_367, """
    |SELECT DbCourseContext.courseId, DbCourseContext.syncedAt, DbCourseContext.data, DbCourseContext.attemptId, DbCourseContext.pathId, DbCourseContext.linear, DbCourseContext.sessionId, DbCourseContext.mandatoryReplay, DbCourseContext.attemptsLimit, DbCourseContext.programSessionId, DbCourseContext.pathSessionId, DbCourseContext.attemptContextType FROM DbCourseContext WHERE courseId = ?
    """.trimMargin(), mapper, 1) {
      // Index 0 is the only placeholder in the WHERE clause.
      bindString(0, courseId)
    }

    /**
     * Names the .sq source and query, which helps identify this query in logs and debugging
     * output.
     */
    override fun toString(): String = "CourseContext.sq:get"
  }
}
