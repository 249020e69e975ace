/*
 * Reads and writes rows of the DbGroup table through a SQLDelight driver, converting the five
 * id-list columns between List<String> and stored strings with the adapters in DbGroup.Adapter.
 * Reads return Query objects that run their SQL only when executed, mapping each cursor row by
 * column position either to a caller-supplied mapper or to DbGroup. Both reads keep only rows
 * whose syncedAt is strictly greater than the value passed in. The insert writes a whole row and
 * then notifies the "DbGroup" table key, which is the key both query classes register their
 * listeners under, so observers of either read are told to re-run after any insert.
 */
package com.m360.mobile.database.group

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Keeps the adapter that the reads use to decode list columns and the insert uses to encode them,
 * so both directions go through the same conversion.
 */
public class GroupQueries(
  driver: SqlDriver,
  private val DbGroupAdapter: DbGroup.Adapter
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 12 follow the SELECT column order, so the two must change together. The !!
   * columns (id, name, companyId, syncedAt, type) throw if the stored value is null. A null list
   * column is passed on as null and is not decoded.
   */
  public fun <T : Any> getGroup(
    id: String,
    syncedAt: Long,
    mapper: (
      id: String,
      parentGroupId: String?,
      name: String,
      companyId: String,
      ownerId: String?,
      learnerIds: List<String>?,
      groupAdminIds: List<String>?,
      allAdminIds: List<String>?,
      coachIds: List<String>?,
      authorIds: List<String>?,
      message: String?,
      syncedAt: Long,
      type: String,
    ) -> T,
  ): Query<T> = GetGroupQuery(id, syncedAt) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5)?.let { DbGroupAdapter.learnerIdsAdapter.decode(it) },
      cursor.getString(6)?.let { DbGroupAdapter.groupAdminIdsAdapter.decode(it) },
      cursor.getString(7)?.let { DbGroupAdapter.allAdminIdsAdapter.decode(it) },
      cursor.getString(8)?.let { DbGroupAdapter.coachIdsAdapter.decode(it) },
      cursor.getString(9)?.let { DbGroupAdapter.authorIdsAdapter.decode(it) },
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getString(12)!!
    )
  }

  /**
   * The lambda parameters are named id_ and syncedAt_ so they do not shadow this method's own id
   * and syncedAt arguments.
   */
  public fun getGroup(id: String, syncedAt: Long): Query<DbGroup> = getGroup(id, syncedAt) { id_,
      parentGroupId, name, companyId, ownerId, learnerIds, groupAdminIds, allAdminIds, coachIds,
      authorIds, message, syncedAt_, type ->
    DbGroup(
      id_,
      parentGroupId,
      name,
      companyId,
      ownerId,
      learnerIds,
      groupAdminIds,
      allAdminIds,
      coachIds,
      authorIds,
      message,
      syncedAt_,
      type
    )
  }

  /**
   * Maps rows exactly as getGroup does, but matches any id in the collection. Because the filter
   * is an IN test, an id listed twice still yields its row only once.
   */
  public fun <T : Any> getGroups(
    id: Collection<String>,
    syncedAt: Long,
    mapper: (
      id: String,
      parentGroupId: String?,
      name: String,
      companyId: String,
      ownerId: String?,
      learnerIds: List<String>?,
      groupAdminIds: List<String>?,
      allAdminIds: List<String>?,
      coachIds: List<String>?,
      authorIds: List<String>?,
      message: String?,
      syncedAt: Long,
      type: String,
    ) -> T,
  ): Query<T> = GetGroupsQuery(id, syncedAt) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5)?.let { DbGroupAdapter.learnerIdsAdapter.decode(it) },
      cursor.getString(6)?.let { DbGroupAdapter.groupAdminIdsAdapter.decode(it) },
      cursor.getString(7)?.let { DbGroupAdapter.allAdminIdsAdapter.decode(it) },
      cursor.getString(8)?.let { DbGroupAdapter.coachIdsAdapter.decode(it) },
      cursor.getString(9)?.let { DbGroupAdapter.authorIdsAdapter.decode(it) },
      cursor.getString(10),
      cursor.getLong(11)!!,
      cursor.getString(12)!!
    )
  }

  public fun getGroups(id: Collection<String>, syncedAt: Long): Query<DbGroup> =
      getGroups(id, syncedAt) { id_, parentGroupId, name, companyId, ownerId, learnerIds,
      groupAdminIds, allAdminIds, coachIds, authorIds, message, syncedAt_, type ->
    DbGroup(
      id_,
      parentGroupId,
      name,
      companyId,
      ownerId,
      learnerIds,
      groupAdminIds,
      allAdminIds,
      coachIds,
      authorIds,
      message,
      syncedAt_,
      type
    )
  }

  /**
   * INSERT OR REPLACE means that a row conflicting with an existing row on a unique key replaces
   * that row instead of failing.
   */
  public fun insert(group: DbGroup): Unit {
    driver.execute(-293136413,
        """
        |INSERT OR REPLACE INTO DbGroup(
        |    id,
        |    parentGroupId,
        |    name,
        |    companyId,
        |    ownerId,
        |    learnerIds,
        |    groupAdminIds,
        |    allAdminIds,
        |    coachIds,
        |    authorIds,
        |    message,
        |    syncedAt,
        |    type
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 13) {
          // Bind indexes 0 to 12 must follow the column order in the INSERT statement above.
          bindString(0, group.id)
          bindString(1, group.parentGroupId)
          bindString(2, group.name)
          bindString(3, group.companyId)
          bindString(4, group.ownerId)
          // A null list is bound as SQL NULL without going through the adapter, so reading the row
          // back gives null again.
          bindString(5, group.learnerIds?.let { DbGroupAdapter.learnerIdsAdapter.encode(it) })
          bindString(6, group.groupAdminIds?.let { DbGroupAdapter.groupAdminIdsAdapter.encode(it) })
          bindString(7, group.allAdminIds?.let { DbGroupAdapter.allAdminIdsAdapter.encode(it) })
          bindString(8, group.coachIds?.let { DbGroupAdapter.coachIdsAdapter.encode(it) })
          bindString(9, group.authorIds?.let { DbGroupAdapter.authorIdsAdapter.encode(it) })
          bindString(10, group.message)
          bindLong(11, group.syncedAt)
          bindString(12, group.type)
        }
    // Runs after the write so that listeners registered on "DbGroup" re-query and see the new row.
    notifyQueries(-293136413) { emit ->
      emit("DbGroup")
    }
  }

  /**
   * Keeps its arguments so that every execution, including re-runs after a change notification,
   * binds the same id and syncedAt.
   */
  private inner class GetGroupQuery<out T : Any>(
    public val id: String,
    public val syncedAt: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbGroup", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbGroup", listener = listener)
    }

    /**
     * The filter is strict: with syncedAt 100, a row synced at 100 is excluded and one synced at
     * 101 is returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1118548109,
        """
        |SELECT DbGroup.id, DbGroup.parentGroupId, DbGroup.name, DbGroup.companyId, DbGroup.ownerId, DbGroup.learnerIds, DbGroup.groupAdminIds, DbGroup.allAdminIds, DbGroup.coachIds, DbGroup.authorIds, DbGroup.message, DbGroup.syncedAt, DbGroup.type FROM DbGroup WHERE id = ? AND syncedAt > ?
        """.trimMargin(), mapper, 2) {
          bindString(0, id)
          bindLong(1, syncedAt)
        }

    override fun toString(): String = "Group.sq:getGroup"
  }

  private inner class GetGroupsQuery<out T : Any>(
    public val id: Collection<String>,
    public val syncedAt: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbGroup", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbGroup", listener = listener)
    }

    /**
     * The SQL text changes with the number of ids, so the statement is run with a null identifier
     * and not under one fixed identifier as in getGroup.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Builds one placeholder for each id, which is spliced into the IN clause below.
      val idIndexes = createArguments(count = id.size)
      return driver.executeQuery(null,
          """
          |SELECT DbGroup.id, DbGroup.parentGroupId, DbGroup.name, DbGroup.companyId, DbGroup.ownerId, DbGroup.learnerIds, DbGroup.groupAdminIds, DbGroup.allAdminIds, DbGroup.coachIds, DbGroup.authorIds, DbGroup.message, DbGroup.syncedAt, DbGroup.type FROM DbGroup WHERE id IN $idIndexes AND syncedAt > ?
          """.trimMargin(), mapper, id.size + 1) {
            id.forEachIndexed { index, id_ ->
              bindString(index, id_)
            }
            // syncedAt comes after the id placeholders. For 3 ids, the ids bind to indexes 0, 1
            // and 2 and syncedAt binds to index 3, giving the id.size + 1 = 4 parameters declared
            // above.
            bindLong(id.size, syncedAt)
          }
    }

    override fun toString(): String = "Group.sq:getGroups"
  }
}
