/*
 * Looks up and upserts DbUser rows. getUsers returns a lazy Query over every user whose id is in a
 * given collection; it builds its IN placeholder list when executed and listens on the DbUser
 * table. insert writes one user and then notifies that table, so observers of getUsers are told of
 * the change.
 */
package com.m360.mobile.database.user

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class UserQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Maps by position in SELECT order. id, name, syncedAt and isInvited are asserted with !!, so a
   * null in any of them throws NullPointerException, while the ten other columns stay nullable.
   */
  public fun <T : Any> getUsers(id: Collection<String>, mapper: (
    id: String,
    name: String,
    mail: String?,
    job: String?,
    firstName: String?,
    lastName: String?,
    phone: String?,
    linkedInLink: String?,
    twitterLink: String?,
    biography: String?,
    organisationName: String?,
    modifiedAt: Long?,
    syncedAt: Long,
    isInvited: Boolean,
  ) -> T): Query<T> = GetUsersQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11),
      cursor.getLong(12)!!,
      cursor.getBoolean(13)!!
    )
  }

  /**
   * Overload that fills a DbUser from the fourteen mapped values in constructor order.
   */
  public fun getUsers(id: Collection<String>): Query<DbUser> = getUsers(id) { id_, name, mail, job,
      firstName, lastName, phone, linkedInLink, twitterLink, biography, organisationName,
      modifiedAt, syncedAt, isInvited ->
    DbUser(
      id_,
      name,
      mail,
      job,
      firstName,
      lastName,
      phone,
      linkedInLink,
      twitterLink,
      biography,
      organisationName,
      modifiedAt,
      syncedAt,
      isInvited
    )
  }

  /**
   * Binds fourteen values by index 0 to 13, and absent optional fields bind NULL. OR REPLACE
   * overwrites a conflicting user row as a whole, so any field left null in the new object becomes
   * NULL in the table.
   */
  public fun insert(DbUser: DbUser) {
    driver.execute(-1_227_593_214, """
        |INSERT OR REPLACE INTO DbUser(
        |    id,
        |    name,
        |    mail,
        |    job,
        |    firstName,
        |    lastName,
        |    phone,
        |    linkedInLink,
        |    twitterLink,
        |    biography,
        |    organisationName,
        |    modifiedAt,
        |    syncedAt,
        |    isInvited
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 14) {
          bindString(0, DbUser.id)
          bindString(1, DbUser.name)
          bindString(2, DbUser.mail)
          bindString(3, DbUser.job)
          bindString(4, DbUser.firstName)
          bindString(5, DbUser.lastName)
          bindString(6, DbUser.phone)
          bindString(7, DbUser.linkedInLink)
          bindString(8, DbUser.twitterLink)
          bindString(9, DbUser.biography)
          bindString(10, DbUser.organisationName)
          bindLong(11, DbUser.modifiedAt)
          bindLong(12, DbUser.syncedAt)
          bindBoolean(13, DbUser.isInvited)
        }
    // Notifies after the write, so a listening getUsers query can re-execute and read the stored
    // user.
    notifyQueries(-1_227_593_214) { emit ->
      emit("DbUser")
    }
  }

  /**
   * Registered by table, so inserting any user notifies this query even when that id is not in its
   * collection.
   */
  private inner class GetUsersQuery<out T : Any>(
    public val id: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DbUser", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DbUser", listener = listener)
    }

    /**
     * Placeholders are created on each run from id.size. For ids u1 and u2, the SQL ends IN (?, ?)
     * and indexes 0 and 1 receive u1 and u2.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idIndexes = createArguments(count = id.size)
      // A null identifier is used because the SQL text changes with the id count, so it is not
      // cached as one statement.
      return driver.executeQuery(null,
          """
          |SELECT DbUser.id, DbUser.name, DbUser.mail, DbUser.job, DbUser.firstName, DbUser.lastName, DbUser.phone, DbUser.linkedInLink, DbUser.twitterLink, DbUser.biography, DbUser.organisationName, DbUser.modifiedAt, DbUser.syncedAt, DbUser.isInvited FROM DbUser WHERE id IN $idIndexes
          """.trimMargin(), mapper, id.size) {
            id.forEachIndexed { index, id_ ->
              bindString(index, id_)
            }
          }
    }

    override fun toString(): String = "User.sq:getUsers"
  }
}
