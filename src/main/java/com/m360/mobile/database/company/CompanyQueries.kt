/*
 * Reads and writes single company rows in the DbCompany table through a SqlDriver. getCompany
 * returns a lazy Query bound to one id, whose cursor columns are mapped by position onto either a
 * caller's mapper or a DbCompany. store upserts a row and then notifies listeners on the DbCompany
 * table. GetCompanyQuery subscribes to that table, so observed company queries are re-run after
 * each write.
 */
package com.m360.mobile.database.company

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

@Suppress("UNCHECKED_CAST","ktlint")
public class CompanyQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 5 must match the SELECT column order in GetCompanyQuery.execute. Only
   * salesType at index 3 may be null; the other columns are force-unwrapped and throw if the
   * database holds NULL.
   */
  public fun <T : Any> getCompany(id: String, mapper: (
    id: String,
    name: String,
    forceSso: Boolean,
    salesType: String?,
    hasCatalog: Boolean,
    syncedAt: Long,
  ) -> T): Query<T> = GetCompanyQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getBoolean(2)!!,
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      cursor.getLong(5)!!
    )
  }

  public fun getCompany(id: String): Query<DbCompany> = getCompany(id) { id_, name, forceSso,
      salesType, hasCatalog, syncedAt ->
    DbCompany(
      id_,
      name,
      forceSso,
      salesType,
      hasCatalog,
      syncedAt
    )
  }

  public fun store(company: DbCompany) {
    // INSERT OR REPLACE means storing an existing id overwrites the whole row instead of failing.
    // Bind indexes follow the VALUES column order.
    driver.execute(-1993777861, """
        |INSERT OR REPLACE INTO DbCompany(
        |    id,
        |    name,
        |    forceSso,
        |    salesType,
        |    hasCatalog,
        |    syncedAt
        |) VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(0, company.id)
          bindString(1, company.name)
          bindBoolean(2, company.forceSso)
          bindString(3, company.salesType)
          bindBoolean(4, company.hasCatalog)
          bindLong(5, company.syncedAt)
        }
    // This runs after the write, so listeners that re-query see the new row.
    notifyQueries(-1993777861) { emit ->
      emit("DbCompany")
    }
  }

  private inner class GetCompanyQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DbCompany", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DbCompany", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(617135149, """SELECT DbCompany.id, DbCompany.name, DbCompany.forceSso, DbCompany.salesType, DbCompany.hasCatalog, DbCompany.syncedAt FROM DbCompany WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "Company.sq:getCompany"
  }
}
