/*
 * Reads, inserts and deletes per-user rows of the DbBlockList table through a SqlDriver. Selected
 * rows go through a caller-supplied mapper or become DbBlockList. Each write notifies listeners
 * registered under "DbBlockList", so a live GetBlockListQuery is told to re-run after insert or
 * clear.
 */
package com.m360.mobile.database.blocklist

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class BlockListQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Indexes 0 and 1 follow the SELECT column order, entityId then userId; the !! throws if either
   * column comes back null.
   */
  public fun <T : Any> getBlockList(userId: String, mapper: (entityId: String, userId: String) -> T): Query<T> = GetBlockListQuery(userId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun getBlockList(userId: String): Query<DbBlockList> = getBlockList(userId) { entityId, userId_ ->
    DbBlockList(
      entityId,
      userId_
    )
  }

  public fun clear(userId: String) {
    // Deletes every row of the given user and leaves other users' rows alone.
    driver.execute(-1222979605, """DELETE FROM DbBlockList WHERE userId = ?""", 1) {
      bindString(0, userId)
    }
    notifyQueries(-1222979605) { emit ->
      emit("DbBlockList")
    }
  }

  public fun insert(entityId: String, userId: String) {
    // If the new row conflicts with a table constraint, OR REPLACE swaps out the old row instead
    // of failing.
    driver.execute(916380891, """INSERT OR REPLACE INTO DbBlockList(entityId, userId) VALUES (?, ?)""", 2) {
      bindString(0, entityId)
      bindString(1, userId)
    }
    notifyQueries(916380891) { emit ->
      emit("DbBlockList")
    }
  }

  private inner class GetBlockListQuery<out T : Any>(
    public val userId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners attach by the same table name that insert and clear emit.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("DbBlockList", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbBlockList", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-21969737, """SELECT DbBlockList.entityId, DbBlockList.userId FROM DbBlockList WHERE userId = ?""", mapper, 1) {
      bindString(0, userId)
    }

    override fun toString(): String = "BlockList.sq:getBlockList"
  }
}
