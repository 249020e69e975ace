/*
 * Reads, upserts and deletes DbScormAttemptTemplate rows keyed by id. getScormAttemptTemplate
 * returns a lazy Query that selects one id when executed and listens on the DbScormAttemptTemplate
 * table. insertScormAttemptTemplate and deleteScormAttemptTemplate each run their statement and
 * then notify that table. As a result, an observed template query is told of every change made
 * through this class.
 */
package com.m360.mobile.database.scorm

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ScormAttemptTemplateQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Maps columns by position in SELECT order. Only id is asserted non-null with !!, and the seven
   * other columns may be null.
   */
  public fun <T : Any> getScormAttemptTemplate(id: String, mapper: (
    id: String,
    activities: String?,
    cam: String?,
    companyId: String?,
    sharedData: String?,
    sharedObjectives: String?,
    title: String?,
    version: String?,
  ) -> T): Query<T> = GetScormAttemptTemplateQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7)
    )
  }

  /**
   * Overload that wraps the eight mapped values into a DbScormAttemptTemplate in constructor
   * order.
   */
  public fun getScormAttemptTemplate(id: String): Query<DbScormAttemptTemplate> =
      getScormAttemptTemplate(id) { id_, activities, cam, companyId, sharedData, sharedObjectives, title, version ->
    DbScormAttemptTemplate(
      id_,
      activities,
      cam,
      companyId,
      sharedData,
      sharedObjectives,
      title,
      version
    )
  }

  /**
   * The eight values bind by index 0 to 7 in the INSERT's column order. A null field binds SQL
   * NULL, and OR REPLACE overwrites a conflicting row as a whole.
   */
  public fun insertScormAttemptTemplate(DbScormAttemptTemplate: DbScormAttemptTemplate) {
    driver.execute(-403_688_925, """
        |INSERT OR REPLACE INTO DbScormAttemptTemplate(
        |    id,
        |    activities,
        |    cam,
        |    companyId,
        |    sharedData,
        |    sharedObjectives,
        |    title,
        |    version
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, DbScormAttemptTemplate.id)
          bindString(1, DbScormAttemptTemplate.activities)
          bindString(2, DbScormAttemptTemplate.cam)
          bindString(3, DbScormAttemptTemplate.companyId)
          bindString(4, DbScormAttemptTemplate.sharedData)
          bindString(5, DbScormAttemptTemplate.sharedObjectives)
          bindString(6, DbScormAttemptTemplate.title)
          bindString(7, DbScormAttemptTemplate.version)
        }
    notifyQueries(-403_688_925) { emit ->
      emit("DbScormAttemptTemplate")
    }
  }

  /**
   * Deleting an absent id changes nothing, but listeners are still notified.
   */
  public fun deleteScormAttemptTemplate(id: String) {
    driver.execute(1_650_237_116, """DELETE FROM DbScormAttemptTemplate WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(1_650_237_116) { emit ->
      emit("DbScormAttemptTemplate")
    }
  }

  /**
   * Listeners register by table name, not by id, so a change to any template notifies every
   * listening query.
   */
  private inner class GetScormAttemptTemplateQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbScormAttemptTemplate", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbScormAttemptTemplate", listener = listener)
    }

    /**
     * The single placeholder is bound to id at index 0, so executeAsOneOrNull on this query throws
     * if more than one row matches.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(826_415_073, """SELECT DbScormAttemptTemplate.id, DbScormAttemptTemplate.activities, DbScormAttemptTemplate.cam, DbScormAttemptTemplate.companyId, DbScormAttemptTemplate.sharedData, DbScormAttemptTemplate.sharedObjectives, DbScormAttemptTemplate.title, DbScormAttemptTemplate.version FROM DbScormAttemptTemplate WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "ScormAttemptTemplate.sq:getScormAttemptTemplate"
  }
}
