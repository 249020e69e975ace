/*
 * Stores and reads users in the local SQLDelight database behind the UserDao interface, running
 * each call on the IO dispatcher. getUsers fetches the matching rows in chunks, then maps each
 * requested id to either the converted user or a failure. insert writes the whole collection
 * inside one transaction.
 */
package com.m360.mobile.database.user

import com.m360.mobile.database.M360Database
import com.m360.mobile.database.util.mapByChunk
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.data.UserDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.getRaws
import kotlinx.coroutines.withContext

internal class SqlDelightUserDao(
    database: M360Database,
) : UserDao {

    private val queries = database.userQueries

    override suspend fun getUsers(ids: Collection<Id<User>>): Map<Id<User>, Either<User, Throwable>> = withContext(Dispatchers.IO) {
        // Queried in chunks to stay below SQLite's bound variable limit
        val dbUsers = ids.getRaws().mapByChunk { queries.getUsers(it).executeAsList() }
        // Every requested id gets an entry, and an id with no stored row becomes a Failure holding
        // NoSuchElementException instead of being dropped.
        ids.associateWith { id ->
            try {
                Success(dbUsers.firstOrNull { it.id == id.raw } ?: throw NoSuchElementException())
            } catch (e: Throwable) {
                Failure(e)
            }.map(DbUser::toModel)
        }
    }

    override suspend fun insert(users: Collection<User>) {
        withContext(Dispatchers.IO) {
            // With one transaction around the loop, a failing insert rolls back the whole batch.
            queries.transaction {
                users.forEach { insert(it) }
            }
        }
    }

    private fun insert(user: User) = queries.insert(user.toDb())
}
