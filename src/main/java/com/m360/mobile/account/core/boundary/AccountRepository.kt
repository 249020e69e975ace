package com.m360.mobile.account.core.boundary

import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.account.core.entity.Authentication
import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days

interface AccountRepository {

    /**
     * The signed-in account user; a cached copy younger than freshness is returned without a
     * request.
     */
    suspend fun getAccountUser(freshness: Duration = 1.days): Either<AccountUser, Throwable>

    /**
     * Account users of a company (shared mode), one entry per requested id.
     */
    suspend fun getAccountUsers(
        userIds: List<Id<User>>,
        companyId: Id<Company>,
        freshness: Duration,
    ): Map<Id<User>, Either<AccountUser, Throwable>>

    fun getAuthentication(): Authentication?

    /**
     * Null ends the session.
     */
    fun setAuthentication(authentication: Authentication?)

    fun hasAuthentication(): Boolean
}
