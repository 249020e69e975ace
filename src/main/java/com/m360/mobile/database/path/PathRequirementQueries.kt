/*
 * Stores, lists and removes DbPathRequirement rows keyed by a pathId and learnerId pair. get
 * returns a GetQuery selecting every row that matches both ids, mapping columns through a caller
 * mapper or into DbPathRequirement; the result may hold zero, one or many rows. insert and delete
 * change the table and then emit "DbPathRequirement", which makes registered query listeners
 * re-run. All three members share the same table name for notification.
 */
package com.m360.mobile.database.path

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class PathRequirementQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * result, at index 4, is the only nullable column; indices 0–3 use !! and throw if a NULL is
   * stored there.
   */
  public fun <T : Any> get(
    pathId: String,
    learnerId: String,
    mapper: (
      pathId: String,
      learnerId: String,
      requirementId: String,
      requirementType: String,
      result: String?,
    ) -> T,
  ): Query<T> = GetQuery(pathId, learnerId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)
    )
  }

  public fun get(pathId: String, learnerId: String): Query<DbPathRequirement> =
      get(pathId, learnerId) { pathId_, learnerId_, requirementId, requirementType, result ->
    DbPathRequirement(
      pathId_,
      learnerId_,
      requirementId,
      requirementType,
      result
    )
  }

  public fun insert(requirement: DbPathRequirement) {
    driver.execute(893480888, """
        |INSERT OR REPLACE INTO DbPathRequirement(
        |    pathId,
        |    learnerId,
        |    requirementId,
        |    requirementType,
        |    result
        |) VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindString(0, requirement.pathId)
          bindString(1, requirement.learnerId)
          bindString(2, requirement.requirementId)
          bindString(3, requirement.requirementType)
          // A null result is bound as SQL NULL, which get reads back as null.
          bindString(4, requirement.result)
        }
    notifyQueries(893480888) { emit ->
      emit("DbPathRequirement")
    }
  }

  /**
   * Removes every requirement row for the pair, whatever its requirementId; with no matching rows
   * the table is unchanged but listeners are still notified.
   */
  public fun delete(pathId: String, learnerId: String) {
    driver.execute(741814954, """DELETE FROM DbPathRequirement WHERE pathId = ? AND learnerId = ?""",
        2) {
      bindString(0, pathId)
      bindString(1, learnerId)
    }
    notifyQueries(741814954) { emit ->
      emit("DbPathRequirement")
    }
  }

  private inner class GetQuery<out T : Any>(
    public val pathId: String,
    public val learnerId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("DbPathRequirement", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbPathRequirement", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(531438263, """SELECT DbPathRequirement.pathId, DbPathRequirement.learnerId, DbPathRequirement.requirementId, DbPathRequirement.requirementType, DbPathRequirement.result FROM DbPathRequirement WHERE pathId = ? AND learnerId = ?""",
        mapper, 2) {
      bindString(0, pathId)
      bindString(1, learnerId)
    }

    public override fun toString(): String = "PathRequirement.sq:get"
  }
}
