/*
 * Reads and writes rows of the DbPathStep table through a SqlDriver. The generic get wraps a
 * GetQuery bound to one pathId, whose execute selects all 19 columns of the matching rows and
 * passes each cursor row to a caller-supplied mapper by column position. The one-argument get
 * supplies a mapper that builds DbPathStep. insert writes one row, then notifies listeners keyed
 * by the table name "DbPathStep", the same key GetQuery registers under, so observers of a get
 * query learn that its results may have changed. The SELECT column order, the cursor indices and
 * the insert bind indices must stay aligned.
 */
package com.m360.mobile.database.path

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class PathStepQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Cursor index i reads SELECT column i. Columns 0 to 3 and 6 are asserted non-null with !!, so a
   * NULL stored there throws NullPointerException while mapping; the other columns pass null
   * through to the mapper.
   */
  public fun <T : Any> get(pathId: String, mapper: (
    pathId: String,
    id: String,
    type: String,
    name: String,
    description: String?,
    authorId: String?,
    isOptional: Boolean,
    availabilityMode: String?,
    availabilityRelativeDateValue: Long?,
    availabilityRelativeDateUnit: String?,
    minScore: Double?,
    isAutoRegistrationEnabled: Boolean?,
    isSelfRegistrationEnabled: Boolean?,
    selfRegistrationDelayValue: Long?,
    selfRegistrationDelayUnit: String?,
    dueDateValue: Long?,
    dueDateUnit: String?,
    minTime: Long?,
    maxTime: Long?,
  ) -> T): Query<T> = GetQuery(pathId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getBoolean(6)!!,
      cursor.getString(7),
      cursor.getLong(8),
      cursor.getString(9),
      cursor.getDouble(10),
      cursor.getBoolean(11),
      cursor.getBoolean(12),
      cursor.getLong(13),
      cursor.getString(14),
      cursor.getLong(15),
      cursor.getString(16),
      cursor.getLong(17),
      cursor.getLong(18)
    )
  }

  /**
   * The lambda parameter is named pathId_ so that it does not shadow this function's pathId
   * argument; it carries the value read from column 0.
   */
  public fun get(pathId: String): Query<DbPathStep> = get(pathId) { pathId_, id, type, name,
      description, authorId, isOptional, availabilityMode, availabilityRelativeDateValue,
      availabilityRelativeDateUnit, minScore, isAutoRegistrationEnabled, isSelfRegistrationEnabled,
      selfRegistrationDelayValue, selfRegistrationDelayUnit, dueDateValue, dueDateUnit, minTime,
      maxTime ->
    DbPathStep(
      pathId_,
      id,
      type,
      name,
      description,
      authorId,
      isOptional,
      availabilityMode,
      availabilityRelativeDateValue,
      availabilityRelativeDateUnit,
      minScore,
      isAutoRegistrationEnabled,
      isSelfRegistrationEnabled,
      selfRegistrationDelayValue,
      selfRegistrationDelayUnit,
      dueDateValue,
      dueDateUnit,
      minTime,
      maxTime
    )
  }

  /**
   * With INSERT OR REPLACE, SQLite deletes any existing row that violates a uniqueness constraint
   * and inserts this one, so inserting the same key twice overwrites the row instead of failing.
   */
  public fun insert(DbPathStep: DbPathStep) {
    driver.execute(-1165253083,
        """
        |INSERT OR REPLACE INTO DbPathStep(
        |    pathId,
        |    id,
        |    type,
        |    name,
        |    description,
        |    authorId,
        |    isOptional,
        |    availabilityMode,
        |    availabilityRelativeDateValue,
        |    availabilityRelativeDateUnit,
        |    minScore,
        |    isAutoRegistrationEnabled,
        |    isSelfRegistrationEnabled,
        |    selfRegistrationDelayValue,
        |    selfRegistrationDelayUnit,
        |    dueDateValue,
        |    dueDateUnit,
        |    minTime,
        |    maxTime
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 19) {
      // Bind indices are zero-based and follow the column list above. Nullable fields such as
      // description bind SQL NULL when they are null.
      bindString(0, DbPathStep.pathId)
      bindString(1, DbPathStep.id)
      bindString(2, DbPathStep.type)
      bindString(3, DbPathStep.name)
      bindString(4, DbPathStep.description)
      bindString(5, DbPathStep.authorId)
      bindBoolean(6, DbPathStep.isOptional)
      bindString(7, DbPathStep.availabilityMode)
      bindLong(8, DbPathStep.availabilityRelativeDateValue)
      bindString(9, DbPathStep.availabilityRelativeDateUnit)
      bindDouble(10, DbPathStep.minScore)
      bindBoolean(11, DbPathStep.isAutoRegistrationEnabled)
      bindBoolean(12, DbPathStep.isSelfRegistrationEnabled)
      bindLong(13, DbPathStep.selfRegistrationDelayValue)
      bindString(14, DbPathStep.selfRegistrationDelayUnit)
      bindLong(15, DbPathStep.dueDateValue)
      bindString(16, DbPathStep.dueDateUnit)
      bindLong(17, DbPathStep.minTime)
      bindLong(18, DbPathStep.maxTime)
    }
    // This notification runs only after the statement has executed. Without it, listeners added
    // through GetQuery.addListener would not be told about the write.
    notifyQueries(-1165253083) { emit ->
      emit("DbPathStep")
    }
  }

  /**
   * pathId is kept as a field so that every re-execution, for example after a listener
   * notification, binds the same filter value.
   */
  private inner class GetQuery<out T : Any>(
    public val pathId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners are keyed by table name, so any notification that emits "DbPathStep" reaches this
     * query, whatever its pathId.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("DbPathStep", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbPathStep", listener = listener)
    }

    /**
     * The trailing 1 is the parameter count and matches the single placeholder in the WHERE
     * clause.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1323089046,
        """
        |SELECT DbPathStep.pathId, DbPathStep.id, DbPathStep.type, DbPathStep.name, DbPathStep.description, DbPathStep.authorId, DbPathStep.isOptional, DbPathStep.availabilityMode, DbPathStep.availabilityRelativeDateValue, DbPathStep.availabilityRelativeDateUnit, DbPathStep.minScore, DbPathStep.isAutoRegistrationEnabled, DbPathStep.isSelfRegistrationEnabled, DbPathStep.selfRegistrationDelayValue, DbPathStep.selfRegistrationDelayUnit, DbPathStep.dueDateValue, DbPathStep.dueDateUnit, DbPathStep.minTime, DbPathStep.maxTime FROM DbPathStep WHERE pathId = ?
        """.trimMargin(), mapper, 1) {
      bindString(0, pathId)
    }

    override fun toString(): String = "PathStep.sq:get"
  }
}
