/*
 * Reads and writes rows of the DbRusticiCourse table through a SqlDriver, finding single rows by
 * userId and courseId. Each read comes in two forms: a generic one that hands the seven cursor
 * columns, in table order, to a caller's mapper, and one that delegates to it to build
 * DbRusticiCourse. The filtered reads run through private Query subclasses that bind their
 * arguments on each execute and listen on the DbRusticiCourse table. The writes run a statement
 * and then notify that table, so those listening queries run again.
 */
package com.m360.mobile.database.rustici

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DbRusticiCourseQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 6 must follow the column order of the SELECT in GetQuery. The !! on the
   * first four columns makes a null value there throw instead of reaching the mapper. The returned
   * Query does not touch the database until the caller executes it.
   */
  public fun <T : Any> get(
    userId: String,
    courseId: String,
    mapper: (
      courseId: String,
      registrationId: String,
      userId: String,
      version: Long,
      configuration: String?,
      runtimeXml: String?,
      attemptId: String?,
    ) -> T,
  ): Query<T> = GetQuery(userId, courseId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)
    )
  }

  public fun get(userId: String, courseId: String): Query<DbRusticiCourse> = get(userId, courseId) {
      // The trailing underscores keep the lambda parameters from shadowing this method's own
      // userId and courseId.
      courseId_, registrationId, userId_, version, configuration, runtimeXml, attemptId ->
    DbRusticiCourse(
      courseId_,
      registrationId,
      userId_,
      version,
      configuration,
      runtimeXml,
      attemptId
    )
  }

  /**
   * Matches the row of every user for one course, so the result can hold any number of rows,
   * including none.
   */
  public fun <T : Any> getAll(courseId: String, mapper: (
    courseId: String,
    registrationId: String,
    userId: String,
    version: Long,
    configuration: String?,
    runtimeXml: String?,
    attemptId: String?,
  ) -> T): Query<T> = GetAllQuery(courseId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)
    )
  }

  public fun getAll(courseId: String): Query<DbRusticiCourse> = getAll(courseId) {
      courseId_, registrationId, userId, version, configuration, runtimeXml, attemptId ->
    DbRusticiCourse(
      courseId_,
      registrationId,
      userId,
      version,
      configuration,
      runtimeXml,
      attemptId
    )
  }

  /**
   * Unlike get and getAll, this passes its SQL straight to a plain Query instead of a subclass.
   * Its table list still makes it refresh on any change to DbRusticiCourse.
   */
  public fun <T : Any> getAllCourses(mapper: (
    courseId: String,
    registrationId: String,
    userId: String,
    version: Long,
    configuration: String?,
    runtimeXml: String?,
    attemptId: String?,
  ) -> T): Query<T> = Query(1_845_441_998, arrayOf("DbRusticiCourse"), driver, "DbRusticiCourse.sq",
      "getAllCourses",
      """
      |SELECT DbRusticiCourse.courseId, DbRusticiCourse.registrationId, DbRusticiCourse.userId, DbRusticiCourse.version, DbRusticiCourse.configuration, DbRusticiCourse.runtimeXml, DbRusticiCourse.attemptId FROM DbRusticiCourse
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)
    )
  }

  public fun getAllCourses(): Query<DbRusticiCourse> = getAllCourses { courseId, registrationId,
      userId, version, configuration, runtimeXml, attemptId ->
    DbRusticiCourse(
      courseId,
      registrationId,
      userId,
      version,
      configuration,
      runtimeXml,
      attemptId
    )
  }

  public fun insert(course: DbRusticiCourse) {
    // INSERT OR REPLACE overwrites a row that clashes on a unique constraint instead of failing,
    // so this call also serves as the update path.
    driver.execute(-614_691_112,
        """
    |INSERT OR REPLACE INTO DbRusticiCourse(
    |    courseId,
    |    registrationId,
    |    userId,
    |    version,
    |    configuration,
    |    runtimeXml,
    |    attemptId
    |) VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          // Bind indexes are zero-based and follow the column list above; null configuration,
          // runtimeXml or attemptId values are stored as SQL NULL.
          bindString(0, course.courseId)
          bindString(1, course.registrationId)
          bindString(2, course.userId)
          bindLong(3, course.version)
          bindString(4, course.configuration)
          bindString(5, course.runtimeXml)
          bindString(6, course.attemptId)
        }
    // This uses the same identifier as the execute call above and runs after the write, so every
    // listening query on DbRusticiCourse runs again with the new row.
    notifyQueries(-614_691_112) { emit ->
      emit("DbRusticiCourse")
    }
  }

  public fun delete(userId: String, courseId: String) {
    // Removes at most the rows for this user and course; if nothing matches, the statement simply
    // affects no rows.
    driver.execute(-766_357_046, """DELETE FROM DbRusticiCourse WHERE userId = ? AND courseId = ?""", 2) {
          bindString(0, userId)
          bindString(1, courseId)
        }
    notifyQueries(-766_357_046) { emit ->
      emit("DbRusticiCourse")
    }
  }

  /**
   * Keeps its arguments as fields so that each re-execution after a table change binds the same
   * userId and courseId again.
   */
  private inner class GetQuery<out T : Any>(
    public val userId: String,
    public val courseId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      // The listener is tied to the whole table, so a write for any user or course refreshes this
      // query.
      driver.addListener("DbRusticiCourse", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbRusticiCourse", listener = listener)
    }

    /**
     * Binding happens inside execute on every run; the parameter count of 2 must match the two
     * placeholders.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1_696_903_273,
        """
    |SELECT DbRusticiCourse.courseId, DbRusticiCourse.registrationId, DbRusticiCourse.userId, DbRusticiCourse.version, DbRusticiCourse.configuration, DbRusticiCourse.runtimeXml, DbRusticiCourse.attemptId FROM DbRusticiCourse WHERE userId = ? AND courseId = ?
        """.trimMargin(), mapper, 2) {
      bindString(0, userId)
      bindString(1, courseId)
    }

    override fun toString(): String = "DbRusticiCourse.sq:get"
  }

  private inner class GetAllQuery<out T : Any>(
    public val courseId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbRusticiCourse", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbRusticiCourse", listener = listener)
    }

    /**
     * This query has one placeholder, so the parameter count is 1 and only courseId is bound.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-680_266_102,
        """
    |SELECT DbRusticiCourse.courseId, DbRusticiCourse.registrationId, DbRusticiCourse.userId, DbRusticiCourse.version, DbRusticiCourse.configuration, DbRusticiCourse.runtimeXml, DbRusticiCourse.attemptId FROM DbRusticiCourse WHERE courseId = ?
        """.trimMargin(), mapper, 1) {
      bindString(0, courseId)
    }

    override fun toString(): String = "DbRusticiCourse.sq:getAll"
  }
}
