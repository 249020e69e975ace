/*
 * Reads and writes per-question correction rows in the DbCorrection table through a SQLDelight
 * driver. The four list columns are stored as strings. They are encoded with the
 * DbCorrection.Adapter adapters on insert and decoded on each read, and a null column stays null
 * instead of reaching an adapter. getCorrection returns a GetCorrectionQuery that runs its SELECT
 * only when executed and listens on the "DbCorrection" table key. insert emits that same key after
 * writing, so any live getCorrection query is told to re-run and sees the new row.
 */
package com.m360.mobile.database.course

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CorrectionQueries(
  driver: SqlDriver,
  private val DbCorrectionAdapter: DbCorrection.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 7 follow the SELECT column order. questionId, explanation and syncedAt are
   * asserted non-null, so a NULL in any of them throws while mapping. trueFalseCorrection and the
   * four lists may be null.
   */
  public fun <T : Any> getCorrection(questionId: String, mapper: (
    questionId: String,
    explanation: String,
    trueFalseCorrection: Boolean?,
    areaCorrection: List<String>?,
    multichoiceCorrection: List<String>?,
    linkerCorrection: List<String>?,
    orderCorrection: List<String>?,
    syncedAt: Long,
  ) -> T): Query<T> = GetCorrectionQuery(questionId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getBoolean(2),
      cursor.getString(3)?.let { DbCorrectionAdapter.areaCorrectionAdapter.decode(it) },
      cursor.getString(4)?.let { DbCorrectionAdapter.multichoiceCorrectionAdapter.decode(it) },
      cursor.getString(5)?.let { DbCorrectionAdapter.linkerCorrectionAdapter.decode(it) },
      cursor.getString(6)?.let { DbCorrectionAdapter.orderCorrectionAdapter.decode(it) },
      cursor.getLong(7)!!
    )
  }

  /**
   * Passes the eight columns unchanged into a DbCorrection, in the same order as the mapper
   * parameters.
   */
  public fun getCorrection(questionId: String): Query<DbCorrection> = getCorrection(questionId) {
      questionId, explanation, trueFalseCorrection, areaCorrection, multichoiceCorrection,
      linkerCorrection, orderCorrection, syncedAt ->
    DbCorrection(
      questionId,
      explanation,
      trueFalseCorrection,
      areaCorrection,
      multichoiceCorrection,
      linkerCorrection,
      orderCorrection,
      syncedAt
    )
  }

  /**
   * INSERT OR REPLACE overwrites a row that conflicts with the table's key instead of failing.
   * Inserting the same question again replaces its old correction.
   */
  public fun insert(DbCorrection: DbCorrection): Unit {
    driver.execute(788914492, """
        |INSERT OR REPLACE INTO DbCorrection(
        |    questionId,
        |    explanation,
        |    trueFalseCorrection,
        |    areaCorrection,
        |    multichoiceCorrection,
        |    linkerCorrection,
        |    orderCorrection,
        |    syncedAt
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, DbCorrection.questionId)
          bindString(1, DbCorrection.explanation)
          bindBoolean(2, DbCorrection.trueFalseCorrection)
          // Only a non-null list is encoded. A null list binds SQL NULL, which the read path maps
          // back to null without calling the adapter.
          bindString(3, DbCorrection.areaCorrection?.let { DbCorrectionAdapter.areaCorrectionAdapter.encode(it) })
          bindString(4, DbCorrection.multichoiceCorrection?.let { DbCorrectionAdapter.multichoiceCorrectionAdapter.encode(it) })
          bindString(5, DbCorrection.linkerCorrection?.let { DbCorrectionAdapter.linkerCorrectionAdapter.encode(it) })
          bindString(6, DbCorrection.orderCorrection?.let { DbCorrectionAdapter.orderCorrectionAdapter.encode(it) })
          bindLong(7, DbCorrection.syncedAt)
        }
    // This runs after execute, so listeners registered through GetCorrectionQuery.addListener
    // re-query only once the row is written.
    notifyQueries(788914492) { emit ->
      emit("DbCorrection")
    }
  }

  /**
   * Holds questionId for binding at execution time. Listener registration is per table name, so
   * any insert into DbCorrection notifies this query, even one for another question.
   */
  private inner class GetCorrectionQuery<out T : Any>(
    public val questionId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbCorrection", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbCorrection", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-949358735, """
    |SELECT DbCorrection.questionId, DbCorrection.explanation, DbCorrection.trueFalseCorrection, DbCorrection.areaCorrection, DbCorrection.multichoiceCorrection, DbCorrection.linkerCorrection, DbCorrection.orderCorrection, DbCorrection.syncedAt FROM DbCorrection WHERE questionId = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, questionId)
    }

    override fun toString(): String = "Correction.sq:getCorrection"
  }
}
