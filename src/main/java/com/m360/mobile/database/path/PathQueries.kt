/*
 * Reads and writes rows of the DbPath table through an SqlDriver, converting between table columns
 * and DbPath values. The generic get wraps a GetQuery that selects rows by id and passes each
 * cursor row, column by column, to a caller-supplied mapper; the second get supplies a mapper that
 * builds a DbPath. insert writes a whole row and then notifies listeners registered on "DbPath",
 * so observed GetQuery instances re-run. The stepIds list lives in one text column, so the
 * adapter's encode in insert and decode in get must stay inverse to each other.
 */
package com.m360.mobile.database.path

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class PathQueries(
  driver: SqlDriver,
  private val dbPathAdapter: DbPath.Adapter,
) : TransacterImpl(driver) {
  /**
   * Mapper arguments are read by cursor index 0–11 in the exact order of the SELECT in
   * GetQuery.execute, so columns and indices must change together; columns read with !! throw if
   * the stored value is NULL.
   */
  public fun <T : Any> get(id: String, mapper: (
    id: String,
    companyId: String,
    authorId: String,
    libraryImage: String?,
    durationValue: Double?,
    durationUnit: String?,
    certificateOutlineId: String?,
    defaultLang: String,
    sourceLang: String,
    syncedAt: Long,
    stepIds: List<String>,
    mandatoryReplay: Boolean,
  ) -> T): Query<T> = GetQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getDouble(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      dbPathAdapter.stepIdsAdapter.decode(cursor.getString(10)!!),
      cursor.getBoolean(11)!!
    )
  }

  public fun get(id: String): Query<DbPath> = get(id) { id_, companyId, authorId,
      libraryImage, durationValue, durationUnit, certificateOutlineId, defaultLang, sourceLang,
      syncedAt, stepIds, mandatoryReplay ->
    DbPath(
      id_,
      companyId,
      authorId,
      libraryImage,
      durationValue,
      durationUnit,
      certificateOutlineId,
      defaultLang,
      sourceLang,
      syncedAt,
      stepIds,
      mandatoryReplay
    )
  }

  /**
   * INSERT OR REPLACE makes a row that conflicts on a unique constraint get replaced instead of
   * failing, so calling this twice with the same path leaves a single row.
   */
  public fun insert(path: DbPath) {
    driver.execute(-1743627463, """
        |INSERT OR REPLACE INTO DbPath(
        |    id,
        |    companyId,
        |    authorId,
        |    libraryImage,
        |    durationValue,
        |    durationUnit,
        |    certificateOutlineId,
        |    defaultLang,
        |    sourceLang,
        |    syncedAt,
        |    stepIds,
        |    mandatoryReplay
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 12) {
          bindString(0, path.id)
          bindString(1, path.companyId)
          bindString(2, path.authorId)
          bindString(3, path.libraryImage)
          bindDouble(4, path.durationValue)
          bindString(5, path.durationUnit)
          bindString(6, path.certificateOutlineId)
          bindString(7, path.defaultLang)
          bindString(8, path.sourceLang)
          bindLong(9, path.syncedAt)
          bindString(10, dbPathAdapter.stepIdsAdapter.encode(path.stepIds))
          bindBoolean(11, path.mandatoryReplay)
        }
    // Emitting "DbPath" only after the write means listeners re-query and see the new row; without
    // it, observed queries would keep stale results.
    notifyQueries(-1743627463) { emit ->
      emit("DbPath")
    }
  }

  private inner class GetQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners are registered per table name, so any write that emits "DbPath" triggers them, not
     * only writes to this query's id.
     */
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("DbPath", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbPath", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1946499370, """SELECT DbPath.id, DbPath.companyId, DbPath.authorId, DbPath.libraryImage, DbPath.durationValue, DbPath.durationUnit, DbPath.certificateOutlineId, DbPath.defaultLang, DbPath.sourceLang, DbPath.syncedAt, DbPath.stepIds, DbPath.mandatoryReplay FROM DbPath WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    public override fun toString(): String = "Path.sq:get"
  }
}
