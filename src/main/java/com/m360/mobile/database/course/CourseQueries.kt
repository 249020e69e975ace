/*
 * Reads and writes rows of the DbCourse table through a SqlDriver. List-valued columns are stored
 * as strings and converted with the adapters in DbCourse.Adapter. getCourse wraps a SELECT-by-id
 * in a GetCourseQuery that maps each row, by column position, either through a caller's mapper or
 * into a DbCourse. insert writes all 24 columns with INSERT OR REPLACE and then notifies listeners
 * registered under "DbCourse", so observed queries re-run. The SELECT column order, the cursor
 * indexes and the insert bind indexes must all stay in step.
 */
package com.m360.mobile.database.course

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CourseQueries(
  driver: SqlDriver,
  private val DbCourseAdapter: DbCourse.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads the row by position 0–23; each !! throws if that column is NULL, while nullable lists
   * are decoded only when present and skills is always decoded.
   */
  public fun <T : Any> getCourse(id: String, mapper: (
    id: String,
    companyId: String,
    authorId: String?,
    name: String,
    description: String,
    mainMediaId: String?,
    elementIds: List<String>?,
    externalContentPlatform: String?,
    externalContentLaunchUrl: String?,
    isScorm: Boolean,
    isScormMobileFriendly: Boolean,
    durationValue: Double?,
    durationUnit: String?,
    statsSuccess: Double?,
    statsViews: Long?,
    statsMedianTime: Double?,
    skills: List<String>,
    offlinedAt: Long?,
    isSocialEnabled: Boolean,
    currentLanguage: String,
    defaultLanguage: String,
    availableTranslations: List<String>?,
    syncedAt: Long,
    type: String?,
  ) -> T): Query<T> = GetCourseQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)?.let { DbCourseAdapter.elementIdsAdapter.decode(it) },
      cursor.getString(7),
      cursor.getString(8),
      cursor.getBoolean(9)!!,
      cursor.getBoolean(10)!!,
      cursor.getDouble(11),
      cursor.getString(12),
      cursor.getDouble(13),
      cursor.getLong(14),
      cursor.getDouble(15),
      DbCourseAdapter.skillsAdapter.decode(cursor.getString(16)!!),
      cursor.getLong(17),
      cursor.getBoolean(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!,
      cursor.getString(21)?.let { DbCourseAdapter.availableTranslationsAdapter.decode(it) },
      cursor.getLong(22)!!,
      cursor.getString(23)
    )
  }

  /**
   * Passes a lambda building DbCourse as the mapper; its first parameter is named id_ so it does
   * not clash with the id argument.
   */
  public fun getCourse(id: String): Query<DbCourse> = getCourse(id) { id_, companyId, authorId,
      name, description, mainMediaId, elementIds, externalContentPlatform, externalContentLaunchUrl,
      isScorm, isScormMobileFriendly, durationValue, durationUnit, statsSuccess, statsViews,
      statsMedianTime, skills, offlinedAt, isSocialEnabled, currentLanguage, defaultLanguage,
      availableTranslations, syncedAt, type ->
    DbCourse(
      id_,
      companyId,
      authorId,
      name,
      description,
      mainMediaId,
      elementIds,
      externalContentPlatform,
      externalContentLaunchUrl,
      isScorm,
      isScormMobileFriendly,
      durationValue,
      durationUnit,
      statsSuccess,
      statsViews,
      statsMedianTime,
      skills,
      offlinedAt,
      isSocialEnabled,
      currentLanguage,
      defaultLanguage,
      availableTranslations,
      syncedAt,
      type
    )
  }

  /**
   * INSERT OR REPLACE replaces a row it conflicts with on a uniqueness constraint instead of
   * failing.
   */
  public fun insert(DbCourse: DbCourse) {
    // The same integer identifier is passed to notifyQueries below, tying this write to its change
    // notification.
    driver.execute(2075094329, """
        |INSERT OR REPLACE INTO DbCourse(
        |    id,
        |    companyId,
        |    authorId,
        |    name,
        |    description,
        |    mainMediaId,
        |    elementIds,
        |    externalContentPlatform,
        |    externalContentLaunchUrl,
        |    isScorm,
        |    isScormMobileFriendly,
        |    durationValue,
        |    durationUnit,
        |    statsSuccess,
        |    statsViews,
        |    statsMedianTime,
        |    skills,
        |    offlinedAt,
        |    isSocialEnabled,
        |    currentLanguage,
        |    defaultLanguage,
        |    availableTranslations,
        |    syncedAt,
        |    type
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 24) {
      // Bind indexes are zero-based and follow the column order of the INSERT, for example index 6
      // is elementIds.
      bindString(0, DbCourse.id)
      bindString(1, DbCourse.companyId)
      bindString(2, DbCourse.authorId)
      bindString(3, DbCourse.name)
      bindString(4, DbCourse.description)
      bindString(5, DbCourse.mainMediaId)
      // A null list binds SQL NULL and is never passed to the adapter.
      bindString(6, DbCourse.elementIds?.let { DbCourseAdapter.elementIdsAdapter.encode(it) })
      bindString(7, DbCourse.externalContentPlatform)
      bindString(8, DbCourse.externalContentLaunchUrl)
      bindBoolean(9, DbCourse.isScorm)
      bindBoolean(10, DbCourse.isScormMobileFriendly)
      bindDouble(11, DbCourse.durationValue)
      bindString(12, DbCourse.durationUnit)
      bindDouble(13, DbCourse.statsSuccess)
      bindLong(14, DbCourse.statsViews)
      bindDouble(15, DbCourse.statsMedianTime)
      // skills is non-null, so it is always encoded; getCourse relies on this when it applies !!
      // to column 16.
      bindString(16, DbCourseAdapter.skillsAdapter.encode(DbCourse.skills))
      bindLong(17, DbCourse.offlinedAt)
      bindBoolean(18, DbCourse.isSocialEnabled)
      bindString(19, DbCourse.currentLanguage)
      bindString(20, DbCourse.defaultLanguage)
      // Null translations bind NULL, which getCourse reads back as a null list.
      bindString(21, DbCourse.availableTranslations?.let {
          DbCourseAdapter.availableTranslationsAdapter.encode(
              it)
      })
      bindLong(22, DbCourse.syncedAt)
      bindString(23, DbCourse.type)
    }
    // Runs after the write so every listener added through GetCourseQuery.addListener for
    // "DbCourse" is told the table changed.
    notifyQueries(2075094329) { emit ->
      emit("DbCourse")
    }
  }

  /**
   * Keeps the id so each execute rebinds it; listeners are keyed by table name, so any insert into
   * DbCourse notifies them, not only one for this id.
   */
  private inner class GetCourseQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbCourse", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbCourse", listener = listener)
    }

    /**
     * The trailing 1 is the parameter count, matching the single ? bound to id at index 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1898100591,
    "SELECT DbCourse.id, DbCourse.companyId, DbCourse.authorId, DbCourse.name, DbCourse.description, DbCourse.mainMediaId, DbCourse.elementIds, DbCourse.externalContentPlatform, DbCourse.externalContentLaunchUrl, DbCourse.isScorm, DbCourse.isScormMobileFriendly, DbCourse.durationValue, DbCourse.durationUnit, DbCourse.statsSuccess, DbCourse.statsViews, DbCourse.statsMedianTime, DbCourse.skills, DbCourse.offlinedAt, DbCourse.isSocialEnabled, DbCourse.currentLanguage, DbCourse.defaultLanguage, DbCourse.availableTranslations, DbCourse.syncedAt, DbCourse.type FROM DbCourse WHERE id = ?",
    mapper, 1) {
      bindString(0, id)
    }

    /**
     * Gives the query a readable label naming its source file and query.
     */
    override fun toString(): String = "Course.sq:getCourse"
  }
}
