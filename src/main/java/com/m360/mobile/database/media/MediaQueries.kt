/*
 * Reads, writes and deletes single media rows in the DbMedia table through a SQLDelight driver.
 * Lookups go through a private query class that binds the id and maps each cursor row
 * positionally. Inserts and deletes run a statement, then announce the table name "DbMedia", so
 * any live query registered on that table is told to re-run. The videoFormats column is stored as
 * a string and converted through the table adapter in both directions.
 */
package com.m360.mobile.database.media

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class MediaQueries(
  driver: SqlDriver,
  private val DbMediaAdapter: DbMedia.Adapter,
) : TransacterImpl(driver) {
  /**
   * Maps a row by column position, so cursor indexes 0 to 18 must stay in the same order as the
   * SELECT list in GetMediaQuery; columns read with !! are expected to be non-null, while nullable
   * ones pass null through, and videoFormats is decoded only when its stored string is present.
   */
  public fun <T : Any> getMedia(id: String, mapper: (
    id: String,
    name: String?,
    language: String,
    syncedAt: Long,
    company: String,
    translatedId: String?,
    type: String,
    self: String?,
    extension: String?,
    videoStartTime: Long?,
    videoEndTime: Long?,
    videoFormats: List<String>?,
    url: String?,
    convertedToPdf: Boolean?,
    modifiedAt: Long,
    isDownloadable: Boolean,
    hasConversionFailed: Boolean,
    isVideoReady: Boolean,
    hideSubtitle: Boolean,
  ) -> T): Query<T> = GetMediaQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9),
      cursor.getLong(10),
      cursor.getString(11)?.let { DbMediaAdapter.videoFormatsAdapter.decode(it) },
      cursor.getString(12),
      cursor.getBoolean(13),
      cursor.getLong(14)!!,
      cursor.getBoolean(15)!!,
      cursor.getBoolean(16)!!,
      cursor.getBoolean(17)!!,
      cursor.getBoolean(18)!!
    )
  }

  /**
   * Builds a DbMedia from each row by forwarding the nineteen mapped values in the same order as
   * the generic overload delivers them.
   */
  public fun getMedia(id: String): Query<DbMedia> = getMedia(id) { id_, name, language, syncedAt,
      company, translatedId, type, self, extension, videoStartTime, videoEndTime, videoFormats, url,
      convertedToPdf, modifiedAt, isDownloadable, hasConversionFailed, isVideoReady, hideSubtitle ->
    DbMedia(
      id_,
      name,
      language,
      syncedAt,
      company,
      translatedId,
      type,
      self,
      extension,
      videoStartTime,
      videoEndTime,
      videoFormats,
      url,
      convertedToPdf,
      modifiedAt,
      isDownloadable,
      hasConversionFailed,
      isVideoReady,
      hideSubtitle
    )
  }

  public fun insert(DbMedia: DbMedia) {
    // INSERT OR REPLACE swaps out any row that conflicts on a unique constraint instead of
    // failing, and the same numeric identifier is reused for the notifyQueries call below.
    driver.execute(-45_226_387, """
        |INSERT OR REPLACE INTO DbMedia(
        |    id,
        |    name,
        |    language,
        |    syncedAt,
        |    company,
        |    translatedId,
        |    type,
        |    self,
        |    extension,
        |    videoStartTime,
        |    videoEndTime,
        |    videoFormats,
        |    url,
        |    convertedToPdf,
        |    modifiedAt,
        |    isDownloadable,
        |    hasConversionFailed,
        |    isVideoReady,
        |    hideSubtitle
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 19) {
          bindString(0, DbMedia.id)
      bindString(1, DbMedia.name)
      bindString(2, DbMedia.language)
      bindLong(3, DbMedia.syncedAt)
      bindString(4, DbMedia.company)
      bindString(5, DbMedia.translatedId)
      bindString(6, DbMedia.type)
      bindString(7, DbMedia.self)
      bindString(8, DbMedia.extension)
      bindLong(9, DbMedia.videoStartTime)
      bindLong(10, DbMedia.videoEndTime)
      // A null list binds SQL NULL; otherwise the adapter turns the list into the stored string,
      // which getMedia decodes back.
      bindString(11, DbMedia.videoFormats?.let { DbMediaAdapter.videoFormatsAdapter.encode(it) })
      bindString(12, DbMedia.url)
      bindBoolean(13, DbMedia.convertedToPdf)
      bindLong(14, DbMedia.modifiedAt)
      bindBoolean(15, DbMedia.isDownloadable)
      bindBoolean(16, DbMedia.hasConversionFailed)
      bindBoolean(17, DbMedia.isVideoReady)
      bindBoolean(18, DbMedia.hideSubtitle)
        }
    // Runs after the write so listeners added by GetMediaQuery on "DbMedia" re-query and see the
    // new row.
    notifyQueries(-45_226_387) { emit ->
      emit("DbMedia")
    }
  }

  public fun delete(id: String) {
    // Deleting an id with no matching row changes nothing, but the notification below is still
    // sent.
    driver.execute(-196_892_321, """DELETE FROM DbMedia WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(-196_892_321) { emit ->
      emit("DbMedia")
    }
  }

  /**
   * An inner class, so it shares the outer driver; listeners attach to the whole "DbMedia" table
   * rather than to one id.
   */
  private inner class GetMediaQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbMedia", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbMedia", listener = listener)
    }

    /**
     * Binds the id to the single placeholder at index 0; the identifier 904_928_482 keys this
     * statement inside the driver.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(904_928_482,
        """
        |SELECT DbMedia.id, DbMedia.name, DbMedia.language, DbMedia.syncedAt, DbMedia.company, DbMedia.translatedId, DbMedia.type, DbMedia.self, DbMedia.extension, DbMedia.videoStartTime, DbMedia.videoEndTime, DbMedia.videoFormats, DbMedia.url, DbMedia.convertedToPdf, DbMedia.modifiedAt, DbMedia.isDownloadable, DbMedia.hasConversionFailed, DbMedia.isVideoReady, DbMedia.hideSubtitle FROM DbMedia WHERE id = ?
        """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Media.sq:getMedia"
  }
}
