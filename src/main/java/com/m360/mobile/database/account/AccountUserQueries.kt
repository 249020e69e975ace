/*
 * Reads and writes rows of the DbAccountUser table through a SqlDriver. Each of the three lookups
 * (by id, by mail, all rows) reads a cursor row by column position into fourteen values, decoding
 * the two group-id columns from stored strings into lists through the adapter, and passes them to
 * a caller-supplied mapper. The overloads without a mapper build a DbAccountUser from those
 * values. Lookups return Query objects that run their SQL only when executed and listen on the
 * "DbAccountUser" key. insert writes a row and then notifies that key, so listening queries fetch
 * again.
 */
package com.m360.mobile.database.account

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * DbAccountUserAdapter holds the list codecs that turn groupIds and administratedGroupIds into
 * stored strings and back; TransacterImpl supplies notifyQueries and transaction support.
 */
public class AccountUserQueries(
  driver: SqlDriver,
  private val DbAccountUserAdapter: DbAccountUser.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor positions 0 to 13 follow the column order of the SELECT in GetByIdQuery. Each !! throws
   * if a column is null, so only username (10) and lcaGroupId (13) may be NULL in the table.
   */
  public fun <T : Any> getById(id: String, mapper: (
    id: String,
    mail: String,
    name: String,
    companyId: String,
    groupIds: List<String>,
    administratedGroupIds: List<String>,
    bCrypt: String,
    hashVersion: Long,
    hasDefaultPassword: Boolean,
    isFromSso: Boolean,
    username: String?,
    noEmail: Boolean,
    syncedAt: Long,
    lcaGroupId: String?,
  ) -> T): Query<T> = GetByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      DbAccountUserAdapter.groupIdsAdapter.decode(cursor.getString(4)!!),
      DbAccountUserAdapter.administratedGroupIdsAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getBoolean(8)!!,
      cursor.getBoolean(9)!!,
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      cursor.getLong(12)!!,
      cursor.getString(13),
    )
  }

  /**
   * The lambda names its first value id_ so it does not shadow the id parameter; the values go
   * straight into the DbAccountUser constructor in column order.
   */
  public fun getById(id: String): Query<DbAccountUser> = getById(id) { id_, mail, name, companyId,
      groupIds, administratedGroupIds, bCrypt, hashVersion, hasDefaultPassword, isFromSso, username,
      noEmail, syncedAt, lcaGroupId ->
    DbAccountUser(
      id_,
      mail,
      name,
      companyId,
      groupIds,
      administratedGroupIds,
      bCrypt,
      hashVersion,
      hasDefaultPassword,
      isFromSso,
      username,
      noEmail,
      syncedAt,
      lcaGroupId,
    )
  }

  /**
   * This decodes rows exactly as getById does and differs only in filtering on mail through
   * GetByMailQuery.
   */
  public fun <T : Any> getByMail(mail: String, mapper: (
    id: String,
    mail: String,
    name: String,
    companyId: String,
    groupIds: List<String>,
    administratedGroupIds: List<String>,
    bCrypt: String,
    hashVersion: Long,
    hasDefaultPassword: Boolean,
    isFromSso: Boolean,
    username: String?,
    noEmail: Boolean,
    syncedAt: Long,
    lcaGroupId: String?,
  ) -> T): Query<T> = GetByMailQuery(mail) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      DbAccountUserAdapter.groupIdsAdapter.decode(cursor.getString(4)!!),
      DbAccountUserAdapter.administratedGroupIdsAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getBoolean(8)!!,
      cursor.getBoolean(9)!!,
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      cursor.getLong(12)!!,
      cursor.getString(13),
    )
  }

  /**
   * mail_ avoids shadowing the mail parameter, in the same way id_ does in getById.
   */
  public fun getByMail(mail: String): Query<DbAccountUser> = getByMail(mail) { id, mail_, name,
      companyId, groupIds, administratedGroupIds, bCrypt, hashVersion, hasDefaultPassword,
      isFromSso, username, noEmail, syncedAt, lcaGroupId ->
    DbAccountUser(
      id,
      mail_,
      name,
      companyId,
      groupIds,
      administratedGroupIds,
      bCrypt,
      hashVersion,
      hasDefaultPassword,
      isFromSso,
      username,
      noEmail,
      syncedAt,
      lcaGroupId,
    )
  }

  /**
   * With no parameter to bind, the library Query constructor is used directly. It takes a
   * statement identifier, the table keys to listen on, the driver, a file label, a query label and
   * the SQL, so no private query class is needed.
   */
  public fun <T : Any> getAll(mapper: (
    id: String,
    mail: String,
    name: String,
    companyId: String,
    groupIds: List<String>,
    administratedGroupIds: List<String>,
    bCrypt: String,
    hashVersion: Long,
    hasDefaultPassword: Boolean,
    isFromSso: Boolean,
    username: String?,
    noEmail: Boolean,
    syncedAt: Long,
    lcaGroupId: String?,
  ) -> T): Query<T> = Query(674262748, arrayOf("DbAccountUser"), driver, "AccountUser.sq",
      "getAll",
      "SELECT DbAccountUser.id, DbAccountUser.mail, DbAccountUser.name, DbAccountUser.companyId, DbAccountUser.groupIds, DbAccountUser.administratedGroupIds, DbAccountUser.bCrypt, DbAccountUser.hashVersion, DbAccountUser.hasDefaultPassword, DbAccountUser.isFromSso, DbAccountUser.username, DbAccountUser.noEmail, DbAccountUser.syncedAt, DbAccountUser.lcaGroupId FROM DbAccountUser") {
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      DbAccountUserAdapter.groupIdsAdapter.decode(cursor.getString(4)!!),
      DbAccountUserAdapter.administratedGroupIdsAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getBoolean(8)!!,
      cursor.getBoolean(9)!!,
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      cursor.getLong(12)!!,
      cursor.getString(13),
    )
  }

  /**
   * Builds a DbAccountUser from every row of the table, using the same column order as getAll's
   * SELECT.
   */
  public fun getAll(): Query<DbAccountUser> = getAll { id, mail, name, companyId, groupIds,
      administratedGroupIds, bCrypt, hashVersion, hasDefaultPassword, isFromSso, username, noEmail,
      syncedAt, lcaGroupId ->
    DbAccountUser(
      id,
      mail,
      name,
      companyId,
      groupIds,
      administratedGroupIds,
      bCrypt,
      hashVersion,
      hasDefaultPassword,
      isFromSso,
      username,
      noEmail,
      syncedAt,
      lcaGroupId,
    )
  }

  /**
   * INSERT OR REPLACE deletes any existing row that conflicts on a unique constraint and writes
   * this one, so calling insert twice for the same key leaves a single row holding the latest
   * values.
   */
  public fun insert(DbAccountUser: DbAccountUser) {
    // 739837738 identifies the statement for the driver's prepared-statement cache, and 14 is the
    // parameter count, which must equal the number of placeholders.
    driver.execute(739837738,
        """
    |INSERT OR REPLACE INTO DbAccountUser(
    |    id,
    |    mail,
    |    name,
    |    companyId,
    |    groupIds,
    |    administratedGroupIds,
    |    bCrypt,
    |    hashVersion,
    |    hasDefaultPassword,
    |    isFromSso,
    |    username,
    |    noEmail,
    |    syncedAt,
    |    lcaGroupId
    |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 14) {
      bindString(0, DbAccountUser.id)
      bindString(1, DbAccountUser.mail)
      bindString(2, DbAccountUser.name)
      bindString(3, DbAccountUser.companyId)
      // Reads must decode with the same adapter: a list encoded here has to decode back to an
      // equal list, or getById returns different group ids than were written.
      bindString(4, DbAccountUserAdapter.groupIdsAdapter.encode(DbAccountUser.groupIds))
      bindString(5,
          DbAccountUserAdapter.administratedGroupIdsAdapter.encode(DbAccountUser.administratedGroupIds))
      bindString(6, DbAccountUser.bCrypt)
      bindLong(7, DbAccountUser.hashVersion)
      bindBoolean(8, DbAccountUser.hasDefaultPassword)
      bindBoolean(9, DbAccountUser.isFromSso)
      // username and lcaGroupId are nullable, and binding null stores SQL NULL, which the reads
      // return as null.
      bindString(10, DbAccountUser.username)
      bindBoolean(11, DbAccountUser.noEmail)
      bindLong(12, DbAccountUser.syncedAt)
      bindString(13, DbAccountUser.lcaGroupId)
    }
    // Emitting "DbAccountUser" tells every query listening on that key to fetch again; inside a
    // transaction, TransacterImpl holds the notification until commit.
    notifyQueries(739837738) { emit ->
      emit("DbAccountUser")
    }
  }

  /**
   * Listeners are registered on the whole table, so any insert re-triggers this query, even one
   * for a different id.
   */
  private inner class GetByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbAccountUser", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbAccountUser", listener = listener)
    }

    /**
     * The SQL has one placeholder, filled with id at index 0; -572649993 is this statement's cache
     * identifier.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-572649993,
        """
        |SELECT DbAccountUser.id, DbAccountUser.mail, DbAccountUser.name, DbAccountUser.companyId, DbAccountUser.groupIds, DbAccountUser.administratedGroupIds, DbAccountUser.bCrypt, DbAccountUser.hashVersion, DbAccountUser.hasDefaultPassword, DbAccountUser.isFromSso, DbAccountUser.username, DbAccountUser.noEmail, DbAccountUser.syncedAt, DbAccountUser.lcaGroupId FROM DbAccountUser WHERE id = ?
        """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    /**
     * This label identifies the query in logs and debugging output.
     */
    override fun toString(): String = "AccountUser.sq:getById"
  }

  /**
   * This mirrors GetByIdQuery and also listens on the whole table, with mail as the only bound
   * value.
   */
  private inner class GetByMailQuery<out T : Any>(
    public val mail: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbAccountUser", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbAccountUser", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-560709741,
        """
        |SELECT DbAccountUser.id, DbAccountUser.mail, DbAccountUser.name, DbAccountUser.companyId, DbAccountUser.groupIds, DbAccountUser.administratedGroupIds, DbAccountUser.bCrypt, DbAccountUser.hashVersion, DbAccountUser.hasDefaultPassword, DbAccountUser.isFromSso, DbAccountUser.username, DbAccountUser.noEmail, DbAccountUser.syncedAt, DbAccountUser.lcaGroupId FROM DbAccountUser WHERE mail = ?
        """.trimMargin(), mapper, 1) {
      // mail is bound as the single parameter of the WHERE mail = ? clause.
      bindString(0, mail)
    }

    override fun toString(): String = "AccountUser.sq:getByMail"
  }
}
