/*
 * Reads, writes and deletes rows of the DbSharedModeContents table, keyed for lookup by companyId,
 * where six ID lists are stored as strings through the adapter's encode and decode pairs. The read
 * methods return Query objects that observers can re-run when listeners for the table are
 * notified. getAll builds its Query from an identifier and table name, while get uses the inner
 * GetQuery bound to one companyId. The insert and delete methods execute SQL through the driver,
 * then notify listeners of the affected tables so that active queries re-read.
 */
package com.m360.mobile.database.offline

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Each column adapter must decode exactly what its encode produced, because insert stores every
 * list with encode and both reads turn it back with decode on the same column.
 */
public class SharedModeContentsQueries(
  driver: SqlDriver,
  private val DbSharedModeContentsAdapter: DbSharedModeContents.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor positions 0 to 7 follow the SELECT column order, so reordering the SQL without updating
   * the indexes would feed values into the wrong mapper parameters.
   */
  public fun <T : Any> getAll(mapper: (
    companyId: String,
    visibleUserIds: List<String>,
    visibleGroupIds: List<String>,
    visibleProgramSessionIds: List<String>,
    visibleCourseIds: List<String>,
    allProgramSessionIds: List<String>,
    allCourseIds: List<String>,
    syncedAt: Long,
  ) -> T): Query<T> = Query(-724907526, arrayOf("DbSharedModeContents"), driver,
      "SharedModeContents.sq", "getAll",
      "SELECT DbSharedModeContents.companyId, DbSharedModeContents.visibleUserIds, DbSharedModeContents.visibleGroupIds, DbSharedModeContents.visibleProgramSessionIds, DbSharedModeContents.visibleCourseIds, DbSharedModeContents.allProgramSessionIds, DbSharedModeContents.allCourseIds, DbSharedModeContents.syncedAt FROM DbSharedModeContents") {
      // Each `!!` makes a NULL column throw a NullPointerException instead of reaching the mapper,
      // so every stored column must be non-null.
      cursor ->
    mapper(
      cursor.getString(0)!!,
      DbSharedModeContentsAdapter.visibleUserIdsAdapter.decode(cursor.getString(1)!!),
      DbSharedModeContentsAdapter.visibleGroupIdsAdapter.decode(cursor.getString(2)!!),
      DbSharedModeContentsAdapter.visibleProgramSessionIdsAdapter.decode(cursor.getString(3)!!),
      DbSharedModeContentsAdapter.visibleCourseIdsAdapter.decode(cursor.getString(4)!!),
      DbSharedModeContentsAdapter.allProgramSessionIdsAdapter.decode(cursor.getString(5)!!),
      DbSharedModeContentsAdapter.allCourseIdsAdapter.decode(cursor.getString(6)!!),
      cursor.getLong(7)!!
    )
  }

  /**
   * Passes the eight mapped values straight into the DbSharedModeContents constructor in the same
   * order the mapper receives them.
   */
  public fun getAll(): Query<DbSharedModeContents> = getAll { companyId, visibleUserIds,
      visibleGroupIds, visibleProgramSessionIds, visibleCourseIds, allProgramSessionIds,
      allCourseIds, syncedAt ->
    DbSharedModeContents(
      companyId,
      visibleUserIds,
      visibleGroupIds,
      visibleProgramSessionIds,
      visibleCourseIds,
      allProgramSessionIds,
      allCourseIds,
      syncedAt
    )
  }

  /**
   * Uses the same cursor mapping as getAll, but GetQuery binds companyId into a WHERE clause, so
   * only rows with that companyId are produced.
   */
  public fun <T : Any> get(companyId: kotlin.String, mapper: (
    companyId: String,
    visibleUserIds: List<String>,
    visibleGroupIds: List<String>,
    visibleProgramSessionIds: List<String>,
    visibleCourseIds: List<String>,
    allProgramSessionIds: List<String>,
    allCourseIds: List<String>,
    syncedAt: Long,
  ) -> T): Query<T> = GetQuery(companyId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      DbSharedModeContentsAdapter.visibleUserIdsAdapter.decode(cursor.getString(1)!!),
      DbSharedModeContentsAdapter.visibleGroupIdsAdapter.decode(cursor.getString(2)!!),
      DbSharedModeContentsAdapter.visibleProgramSessionIdsAdapter.decode(cursor.getString(3)!!),
      DbSharedModeContentsAdapter.visibleCourseIdsAdapter.decode(cursor.getString(4)!!),
      DbSharedModeContentsAdapter.allProgramSessionIdsAdapter.decode(cursor.getString(5)!!),
      DbSharedModeContentsAdapter.allCourseIdsAdapter.decode(cursor.getString(6)!!),
      cursor.getLong(7)!!
    )
  }

  public fun get(companyId: kotlin.String): Query<DbSharedModeContents> = get(companyId) {
      // The row value is named companyId_ so it does not shadow the companyId argument; because of
      // the WHERE clause, both hold the same string.
      companyId_, visibleUserIds, visibleGroupIds, visibleProgramSessionIds, visibleCourseIds,
      allProgramSessionIds, allCourseIds, syncedAt ->
    DbSharedModeContents(
      companyId_,
      visibleUserIds,
      visibleGroupIds,
      visibleProgramSessionIds,
      visibleCourseIds,
      allProgramSessionIds,
      allCourseIds,
      syncedAt
    )
  }

  /**
   * INSERT OR REPLACE means a row that hits a uniqueness constraint replaces the existing row
   * instead of failing.
   */
  public fun insert(DbSharedModeContents: DbSharedModeContents) {
    driver.execute(-659332536,
        """
        |INSERT OR REPLACE INTO DbSharedModeContents(
        |    companyId,
        |    visibleUserIds,
        |    visibleGroupIds,
        |    visibleProgramSessionIds,
        |    visibleCourseIds,
        |    allProgramSessionIds,
        |    allCourseIds,
        |    syncedAt
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          // Bind indexes are zero-based and map to the eight placeholders in order, so index 0
          // fills companyId and index 7 fills syncedAt.
          bindString(0, DbSharedModeContents.companyId)
          bindString(1,
              DbSharedModeContentsAdapter.visibleUserIdsAdapter.encode(DbSharedModeContents.visibleUserIds))
          bindString(2,
              DbSharedModeContentsAdapter.visibleGroupIdsAdapter.encode(DbSharedModeContents.visibleGroupIds))
          bindString(3,
              DbSharedModeContentsAdapter.visibleProgramSessionIdsAdapter.encode(DbSharedModeContents.visibleProgramSessionIds))
          bindString(4,
              DbSharedModeContentsAdapter.visibleCourseIdsAdapter.encode(DbSharedModeContents.visibleCourseIds))
          bindString(5,
              DbSharedModeContentsAdapter.allProgramSessionIdsAdapter.encode(DbSharedModeContents.allProgramSessionIds))
          bindString(6,
              DbSharedModeContentsAdapter.allCourseIdsAdapter.encode(DbSharedModeContents.allCourseIds))
          bindLong(7, DbSharedModeContents.syncedAt)
        }
    // Runs after the statement so that listening queries on DbSharedModeContents re-execute and
    // see the new row; it reuses the statement's identifier.
    notifyQueries(-659332536) { emit ->
      emit("DbSharedModeContents")
    }
  }

  public fun delete(companyId: kotlin.String) {
    driver.execute(-810998470,
        """DELETE FROM DbSharedModeContents WHERE companyId = ?""", 1) {
          bindString(0, companyId)
        }
    notifyQueries(-810998470) { emit ->
      emit("DbSharedModeContents")
      // Listeners on DbSharedModeCourse and DbSharedModeSession are also told to refresh after a
      // delete, although the SQL here only touches DbSharedModeContents.
      emit("DbSharedModeCourse")
      emit("DbSharedModeSession")
    }
  }

  /**
   * Keeps companyId so that every execute, including re-runs triggered by a listener, binds the
   * same filter value.
   */
  private inner class GetQuery<out T : Any>(
    public val companyId: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners are registered under the table name, which matches the name emitted by insert and
     * delete, so those writes reach this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbSharedModeContents", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbSharedModeContents", listener = listener)
    }

    /**
     * Runs the filtered SELECT fresh on every call and binds companyId to the single placeholder
     * at index 0 before the mapper reads the cursor.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1091390937,
        """
        |SELECT DbSharedModeContents.companyId, DbSharedModeContents.visibleUserIds, DbSharedModeContents.visibleGroupIds, DbSharedModeContents.visibleProgramSessionIds, DbSharedModeContents.visibleCourseIds, DbSharedModeContents.allProgramSessionIds, DbSharedModeContents.allCourseIds, DbSharedModeContents.syncedAt FROM DbSharedModeContents WHERE companyId = ?
        """.trimMargin(), mapper, 1) {
      bindString(0, companyId)
    }

    /**
     * Returns the query file and query name rather than the bound companyId.
     */
    override fun toString(): String = "SharedModeContents.sq:get"
  }
}
