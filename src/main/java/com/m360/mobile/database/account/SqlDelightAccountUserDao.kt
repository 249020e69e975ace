/*
 * Serves locally stored account users on the IO dispatcher, converting rows to AccountUser models
 * and back through the mappers in SqlDelightAccountUserDaoKt. The id and mail lookups treat a row
 * whose syncedAt is not fresh enough for the given Duration the same as a missing row, and both
 * return Failure(NoSuchElementException). store writes without any freshness check.
 */
package com.m360.mobile.database.account

import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.account.data.AccountUserDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.extensions.isFreshEnough

import kotlin.time.Duration

import kotlinx.coroutines.withContext

class SqlDelightAccountUserDao(database: M360Database) : AccountUserDao {
    private val queries: AccountUserQueries = database.accountUserQueries

    /**
     * Example: the row exists but syncedAt fails isFreshEnough(freshness). takeIf then yields
     * null, the elvis throws, and the catch wraps the exception as Failure, just as for an absent
     * id. A query error, such as executeAsOneOrNull finding more than one row, also becomes
     * Failure.
     */
    override suspend fun getById(userId: Id<User>, freshness: Duration): Either<AccountUser, Throwable> = withContext(Dispatchers.IO) {
        try {
            Success(
                queries.getById(userId.raw)
                    .executeAsOneOrNull()
                    ?.takeIf { it.syncedAt.isFreshEnough(freshness) }
                    ?.toModel() ?: throw NoSuchElementException("No AccountUser with id $userId")
            )
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun getByMail(mail: String, freshness: Duration): Either<AccountUser, Throwable> = withContext(Dispatchers.IO) {
        try {
            Success(
                queries.getByMail(mail)
                    .executeAsOneOrNull()
                    ?.takeIf { it.syncedAt.isFreshEnough(freshness) }
                    ?.toModel() ?: throw NoSuchElementException("No AccountUser with mail $mail")
            )
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * No freshness filter is applied, so stale rows are included. An empty table gives
     * Success(emptyList()).
     */
    override suspend fun getAccounts(): Either<List<AccountUser>, Throwable> = withContext(Dispatchers.IO) {
        try {
            Success(queries.getAll().executeAsList().map { it.toModel() })
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * Unlike the getters, this does not wrap errors: an exception from insert propagates to the
     * caller.
     */
    override suspend fun store(accountUser: AccountUser): Unit = withContext(Dispatchers.IO) {
        queries.insert(accountUser.toDb())
    }
}
