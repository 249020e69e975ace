/*
 * Reads and writes rows of the DbSharedModeCourse table through a SqlDelight driver, turning the
 * groupIds list into a stored string and back with the supplied adapter. get returns a lazy
 * GetQuery filtered by companyId, and its listeners are registered under the table name. insert
 * upserts a row and then notifies that same table name, so observers of get re-run.
 */
package com.m360.mobile.database.offline

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class SharedModeCourseQueries(
  driver: SqlDriver,
  private val DbSharedModeCourseAdapter: DbSharedModeCourse.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 3 in the SELECT order. The !! on companyId, id and groupIds
   * throws on a null value, while offlinedAt may stay null.
   */
  public fun <T : Any> get(companyId: String, mapper: (
    companyId_: String,
    id: String,
    groupIds: List<String>,
    offlinedAt: Long?,
  ) -> T): Query<T> = GetQuery(companyId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      DbSharedModeCourseAdapter.groupIdsAdapter.decode(cursor.getString(2)!!),
      cursor.getLong(3)
    )
  }

  public fun get(companyId: String): Query<DbSharedModeCourse> = get(companyId) {
      companyId_, id, groupIds, offlinedAt ->
    DbSharedModeCourse(
      companyId_,
      id,
      groupIds,
      offlinedAt
    )
  }

  public fun insert(DbSharedModeCourse: DbSharedModeCourse) {
    // With INSERT OR REPLACE, a row that clashes with an existing key or unique constraint
    // replaces the old row instead of failing.
    driver.execute(820830153, """
        |INSERT OR REPLACE INTO DbSharedModeCourse(
        |    companyId,
        |    id,
        |    groupIds,
        |    offlinedAt
        |) VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(0, DbSharedModeCourse.companyId)
          bindString(1, DbSharedModeCourse.id)
          bindString(2, DbSharedModeCourseAdapter.groupIdsAdapter.encode(DbSharedModeCourse.groupIds))
          bindLong(3, DbSharedModeCourse.offlinedAt)
        }
    // Emitting "DbSharedModeCourse" wakes the listeners that GetQuery registered under the same
    // name.
    notifyQueries(820830153) { emit ->
      emit("DbSharedModeCourse")
    }
  }

  private inner class GetQuery<out T : Any>(
    public val companyId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbSharedModeCourse", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbSharedModeCourse", listener = listener)
    }

    /**
     * The SELECT runs anew on each execute, so every call sees the table as it is at that moment.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1494152122, """
    |SELECT DbSharedModeCourse.companyId, DbSharedModeCourse.id, DbSharedModeCourse.groupIds, DbSharedModeCourse.offlinedAt FROM DbSharedModeCourse WHERE companyId = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, companyId)
    }

    override fun toString(): String = "SharedModeCourse.sq:get"
  }
}
