/*
 * Runs the attachment SQL against a SqlDriver: two reads keyed by id, an upsert and a delete on
 * the DbAttachment table. The reads return lazy Query objects whose inner classes hold the bound
 * ids and only reach the driver when executed, and the overloads without a mapper just build
 * DbAttachment from the three columns. Both query classes register listeners under the table name
 * DbAttachment, and insert and delete notify that same name after writing, so observed queries
 * re-run after each change.
 */
package com.m360.mobile.database.attachment

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class AttachmentQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Cursor columns follow the SELECT list (id, title, fileUrl); id is read with !! because the
   * mapper takes it as non-null, so a null id would throw here.
   */
  public fun <T : Any> getOne(id: String, mapper: (
    id: String,
    title: String?,
    fileUrl: String?,
  ) -> T): Query<T> = GetOneQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  public fun getOne(id: String): Query<DbAttachment> = getOne(id) { id_, title, fileUrl ->
    DbAttachment(
      id_,
      title,
      fileUrl
    )
  }

  public fun <T : Any> getMany(id: Collection<String>, mapper: (
    id: String,
    title: String?,
    fileUrl: String?,
  ) -> T): Query<T> = GetManyQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  public fun getMany(id: Collection<String>): Query<DbAttachment> = getMany(id) { id_, title,
      fileUrl ->
    DbAttachment(
      id_,
      title,
      fileUrl
    )
  }

  /**
   * On a key conflict the existing row is replaced, so storing the same id twice leaves one row
   * holding the later title and fileUrl.
   */
  public fun insert(DbAttachment: DbAttachment) {
    driver.execute(1_685_420_217, """
        |INSERT OR REPLACE INTO DbAttachment(
        |    id,
        |    title,
        |    fileUrl
        |) VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, DbAttachment.id)
      bindString(1, DbAttachment.title)
      bindString(2, DbAttachment.fileUrl)
        }
    // Wakes listeners registered for DbAttachment so observed queries re-read; without it they
    // would keep stale results.
    notifyQueries(1_685_420_217) { emit ->
      emit("DbAttachment")
    }
  }

  public fun delete(id: String) {
    driver.execute(1_533_754_283, """DELETE FROM DbAttachment WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(1_533_754_283) { emit ->
      emit("DbAttachment")
    }
  }

  private inner class GetOneQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbAttachment", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbAttachment", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_619_858_736,
        """SELECT DbAttachment.id, DbAttachment.title, DbAttachment.fileUrl FROM DbAttachment WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): kotlin.String = "Attachment.sq:getOne"
  }

  private inner class GetManyQuery<out T : Any>(
    public val id: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbAttachment", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbAttachment", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idIndexes = createArguments(count = id.size)
      // The identifier is null because the SQL text changes with the number of ids, so it can't be
      // cached as one fixed statement; e.g. three ids give an IN list of three placeholders, bound
      // at indexes 0 to 2.
      return driver.executeQuery(null,
          "SELECT DbAttachment.id, DbAttachment.title, DbAttachment.fileUrl FROM DbAttachment WHERE id IN $idIndexes",
          mapper, id.size) {
        id.forEachIndexed { index, id_ ->
          bindString(index, id_)
        }
      }
    }

    override fun toString(): kotlin.String = "Attachment.sq:getMany"
  }
}
