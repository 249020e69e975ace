/*
 * Provides typed SQL access to the DbOfflineContent table: two reads, getAll and get by id, and
 * two writes, insert and delete. Reads wrap their SQL in Query objects whose mappers turn each
 * cursor row into caller-chosen values, decoding the two list columns from stored strings through
 * the adapter. Writes encode those lists back to strings, then notify listeners registered under
 * the table name so that live queries re-run.
 */
package com.m360.mobile.database.offline

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class OfflineContentQueries(
  driver: SqlDriver,
  private val DbOfflineContentAdapter: DbOfflineContent.Adapter,
) : TransacterImpl(driver) {
  /**
   * Column indexes 0 to 3 follow the SELECT order; a null in any column makes the !! throw instead
   * of reaching the mapper.
   */
  public fun <T : Any> getAll(mapper: (
    id: kotlin.String,
    type: kotlin.String,
    dependencies: List<kotlin.String>,
    downloadedBy: List<kotlin.String>,
  ) -> T): Query<T> = Query(-1_784_175_954, arrayOf("DbOfflineContent"), driver, "OfflineContent.sq",
      "getAll",
      "SELECT DbOfflineContent.id, DbOfflineContent.type, DbOfflineContent.dependencies, DbOfflineContent.downloadedBy FROM DbOfflineContent") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      DbOfflineContentAdapter.dependenciesAdapter.decode(cursor.getString(2)!!),
      DbOfflineContentAdapter.downloadedByAdapter.decode(cursor.getString(3)!!)
    )
  }

  /**
   * Convenience overload that maps each row straight into a DbOfflineContent.
   */
  public fun getAll(): Query<DbOfflineContent> = getAll { id, type, dependencies, downloadedBy ->
    DbOfflineContent(
      id,
      type,
      dependencies,
      downloadedBy
    )
  }

  /**
   * Uses GetQuery because this query binds an id parameter at execution time.
   */
  public fun <T : Any> get(id: kotlin.String, mapper: (
    id: kotlin.String,
    type: kotlin.String,
    dependencies: List<kotlin.String>,
    downloadedBy: List<kotlin.String>,
  ) -> T): Query<T> = GetQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      DbOfflineContentAdapter.dependenciesAdapter.decode(cursor.getString(2)!!),
      DbOfflineContentAdapter.downloadedByAdapter.decode(cursor.getString(3)!!)
    )
  }

  public fun get(id: kotlin.String): Query<DbOfflineContent> = get(id) { id_, type, dependencies,
      downloadedBy ->
    DbOfflineContent(
      id_,
      type,
      dependencies,
      downloadedBy
    )
  }

  /**
   * A row that conflicts on a unique key is replaced rather than making the insert fail.
   */
  public fun insert(DbOfflineContent: DbOfflineContent) {
    driver.execute(-1_718_600_964, """
        |INSERT OR REPLACE INTO DbOfflineContent(
        |    id,
        |    type,
        |    dependencies,
        |    downloadedBy
        |) VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(0, DbOfflineContent.id)
          bindString(1, DbOfflineContent.type)
          // List columns are encoded to strings here, mirroring the decode calls in the reads.
          bindString(2, DbOfflineContentAdapter.dependenciesAdapter.encode(DbOfflineContent.dependencies))
          bindString(3, DbOfflineContentAdapter.downloadedByAdapter.encode(DbOfflineContent.downloadedBy))
        }
    // Without this notification, observers of getAll or get would keep their stale results.
    notifyQueries(-1_718_600_964) { emit ->
      emit("DbOfflineContent")
    }
  }

  /**
   * An id with no matching row deletes nothing and raises no error.
   */
  public fun delete(id: kotlin.String) {
    driver.execute(-1_870_266_898, """DELETE FROM DbOfflineContent WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(-1_870_266_898) { emit ->
      emit("DbOfflineContent")
    }
  }

  private inner class GetQuery<out T : Any>(
    public val id: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the whole table, so any insert or delete re-runs this query, even one for another
     * id.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("DbOfflineContent", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbOfflineContent", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(179_287_539,
        """SELECT DbOfflineContent.id, DbOfflineContent.type, DbOfflineContent.dependencies, DbOfflineContent.downloadedBy FROM DbOfflineContent WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "OfflineContent.sq:get"
  }
}
