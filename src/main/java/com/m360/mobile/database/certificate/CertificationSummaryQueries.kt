/*
 * Reads and writes rows of the DbCertificationSummary table through a SqlDriver. get returns a
 * Query that runs a SELECT filtered by uid when it is executed, and passes each row's columns to a
 * mapper. insert writes or overwrites a row, then notifies listeners registered under the table
 * name, so observers of any get query can re-run it.
 */
package com.m360.mobile.database.certificate

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CertificationSummaryQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position in SELECT order. A NULL in any of the first six throws, while
   * deliveryDate may be null.
   */
  public fun <T : Any> get(uid: Long, mapper: (
    id: String,
    name: String,
    description: String,
    uid: Long,
    downloadUrl: String,
    syncedAt: Long,
    deliveryDate: Long?,
  ) -> T): Query<T> = GetQuery(uid) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)
    )
  }

  /**
   * Builds DbCertificationSummary straight from the row; uid_ avoids shadowing the uid parameter.
   */
  public fun get(uid: Long): Query<DbCertificationSummary> = get(uid) { id, name, description, uid_, downloadUrl, syncedAt, deliveryDate ->
    DbCertificationSummary(
      id,
      name,
      description,
      uid_,
      downloadUrl,
      syncedAt,
      deliveryDate
    )
  }

  /**
   * INSERT OR REPLACE replaces a row that breaks a uniqueness constraint instead of failing.
   */
  public fun insert(summary: DbCertificationSummary) {
    driver.execute(580149886, """
        |INSERT OR REPLACE INTO DbCertificationSummary(
        |    id,
        |    name,
        |    description,
        |    uid,
        |    downloadUrl,
        |    syncedAt,
        |    deliveryDate
        |) VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, summary.id)
          bindString(1, summary.name)
          bindString(2, summary.description)
          bindLong(3, summary.uid)
          bindString(4, summary.downloadUrl)
          bindLong(5, summary.syncedAt)
          bindLong(6, summary.deliveryDate)
        }
    // Listeners are keyed only by table name, so every GetQuery is notified, whatever its uid.
    notifyQueries(580149886) { emit ->
      emit("DbCertificationSummary")
    }
  }

  private inner class GetQuery<out T : Any>(
    public val uid: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbCertificationSummary", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbCertificationSummary", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1728148047, """SELECT DbCertificationSummary.id, DbCertificationSummary.name, DbCertificationSummary.description, DbCertificationSummary.uid, DbCertificationSummary.downloadUrl, DbCertificationSummary.syncedAt, DbCertificationSummary.deliveryDate FROM DbCertificationSummary WHERE uid = ?""", mapper, 1) {
      bindLong(0, uid)
    }

    override fun toString(): String = "CertificationSummary.sq:get"
  }
}
