/*
 * Reads and writes rows of the DbAchievement table through the given driver. getAchievements
 * returns a lazy per-user Query whose SELECT runs only when the query is executed, and each row is
 * built by a caller-supplied mapper. insert writes one row and then signals the DbAchievement
 * table, so listeners registered through such queries learn that the data changed.
 */
package com.m360.mobile.database.achievements

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class AchievementQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Each column is read by its position in the SELECT list and forced non-null with !!, so a null
   * in any column throws while mapping.
   */
  public fun <T : Any> getAchievements(userId: String, mapper: (
    userId: String,
    mIndex: Long,
    type: String,
    status: String,
    score: Long,
    targetScore: Long,
    syncedAt: Long,
  ) -> T): Query<T> = GetAchievementsQuery(userId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!
    )
  }

  /**
   * Default mapping that passes the seven columns straight into a DbAchievement, in the same
   * order.
   */
  public fun getAchievements(userId: String): Query<DbAchievement> = getAchievements(userId) {
      userId, mIndex, type, status, score, targetScore, syncedAt ->
    DbAchievement(
      userId,
      mIndex,
      type,
      status,
      score,
      targetScore,
      syncedAt
    )
  }

  public fun insert(
    userId: String,
    mIndex: Long,
    type: String,
    status: String,
    score: Long,
    targetScore: Long,
    syncedAt: Long,
  ) {
    // INSERT OR REPLACE makes this an upsert: a row that clashes on a unique key replaces the old
    // row instead of failing. Bind indexes are zero-based and follow the column list.
    driver.execute(-1081497080, """INSERT OR REPLACE INTO DbAchievement(userId, mIndex, type, status, score, targetScore, syncedAt) VALUES(?,?,?,?,?,?,?)""", 7) {
          bindString(0, userId)
          bindLong(1, mIndex)
          bindString(2, type)
          bindString(3, status)
          bindLong(4, score)
          bindLong(5, targetScore)
          bindLong(6, syncedAt)
        }
    // Emitting the table name reaches every listener added for DbAchievement, including those on
    // open getAchievements queries.
    notifyQueries(-1081497080) { emit ->
      emit("DbAchievement")
    }
  }

  private inner class GetAchievementsQuery<out T : Any>(
    public val userId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbAchievement", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbAchievement", listener = listener)
    }

    /**
     * The SQL runs anew on each execution, with userId bound as the only parameter.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-88159445, """SELECT DbAchievement.userId, DbAchievement.mIndex, DbAchievement.type, DbAchievement.status, DbAchievement.score, DbAchievement.targetScore, DbAchievement.syncedAt FROM DbAchievement WHERE userId = ?""", mapper, 1) {
      bindString(0, userId)
    }

    override fun toString(): String = "Achievement.sq:getAchievements"
  }
}
