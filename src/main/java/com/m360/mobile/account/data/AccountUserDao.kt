/*
 * Declares suspending persistence for account users: one write and three reads, each read giving
 * either the account data or a Throwable.
 */
package com.m360.mobile.account.data

import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

interface AccountUserDao {

    suspend fun store(accountUser: AccountUser)

    /**
     * Looks up by user id, and takes a freshness duration.
     */
    suspend fun getById(userId: Id<User>, freshness: Duration): Either<AccountUser, Throwable>

    suspend fun getByMail(mail: String, freshness: Duration): Either<AccountUser, Throwable>

    suspend fun getAccounts(): Either<List<AccountUser>, Throwable>
}
