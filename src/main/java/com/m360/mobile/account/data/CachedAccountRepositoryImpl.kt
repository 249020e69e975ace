/*
 * Serves account users cache-first: a stored copy inside the freshness window wins, otherwise the
 * API answers and its result is stored, and an API failure falls back to a stored copy of any age.
 * The single-user path keys the cache by the session's mail. The batch path keys it by user id and
 * asks the API only for the ids the cache could not serve. Session writes compare the logged-in
 * state before and after the write, so the SessionService hears only transitions.
 */
package com.m360.mobile.account.data

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.boundary.SessionService
import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.account.core.entity.Authentication
import com.m360.mobile.account.data.api.AccountApi
import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import kotlin.time.Duration

/**
 * Account user from the database while fresh enough, else from the API (then stored); when the API
 * fails, any stored copy is returned. The session lives in the AuthenticationDao; a session that
 * gains a mail and tokens is a login, one that is cleared is a logout.
 */
class CachedAccountRepository(
    private val authenticationDao: AuthenticationDao,
    private val accountUserDao: AccountUserDao,
    private val accountApi: AccountApi,
    private val sessionService: SessionService,
) : AccountRepository {

    override suspend fun getAccountUser(freshness: Duration): Either<AccountUser, Throwable> {
        // An empty mail counts as no mail, so the cache lookup and the stale fallback below are
        // both skipped and only the API can answer.
        val mail = authenticationDao.get()?.mail?.takeUnless { it.isEmpty() }
        if (mail != null) {
            val cached = accountUserDao.getByMail(mail, freshness)
            if (cached is Either.First) return cached
        }

        // A throw from toAccountUser is caught and becomes a failure, so a bad payload takes the
        // same fallback path as a network error.
        val fresh: Either<AccountUser, Throwable> = when (val me = accountApi.getMe()) {
            is Either.First -> try {
                Success(me.value.toAccountUser())
            } catch (e: Throwable) {
                Failure(e)
            }
            is Either.Second -> Failure(me.value)
        }

        return when (fresh) {
            is Either.First -> {
                accountUserDao.store(fresh.value)
                fresh
            }
            is Either.Second -> {
                if (mail != null) {
                    // Duration.INFINITE accepts a stored copy of any age; if even that lookup
                    // fails, the API's error is returned rather than the cache miss.
                    accountUserDao.getByMail(mail, Duration.INFINITE).takeIf { it is Either.First } ?: fresh
                } else {
                    fresh
                }
            }
        }
    }

    override suspend fun getAccountUsers(
        userIds: List<Id<User>>,
        companyId: Id<Company>,
        freshness: Duration,
    ): Map<Id<User>, Either<AccountUser, Throwable>> {
        // associateWith keeps one entry per distinct id, so duplicates in userIds collapse into
        // one result.
        val cached = userIds.associateWith { accountUserDao.getById(it, freshness) }
        // Ids whose cached lookup failed; e.g. ids [a, b, c] with only b stored and fresh sends
        // {a, c} to the API.
        val missingIds = cached.filterValues { it is Either.Second }.keys
        if (missingIds.isEmpty()) return cached

        return when (val response = accountApi.getAccountUsers(missingIds.map { it.raw }.toSet())) {
            is Either.First -> {
                // Every fetched user is mapped with the requested companyId.
                val fetched = response.value.map { it.toAccountUser(companyId) }
                fetched.forEach { accountUserDao.store(it) }
                cached.mapValues { (id, either) ->
                    if (either is Either.First) {
                        either
                    } else {
                        // An id left out of the API response gets a NoSuchElementException failure
                        // instead of being dropped, so the map keeps one entry per requested id.
                        fetched.firstOrNull { it.id == id }?.let { Success(it) }
                            ?: Failure(NoSuchElementException("No account user with id $id"))
                    }
                }
            }
            is Either.Second -> cached.mapValues { (id, either) ->
                if (either is Either.First) {
                    either
                } else {
                    // On API failure each missing id falls back to a stored copy of any age, else
                    // carries the API's error.
                    accountUserDao.getById(id, Duration.INFINITE).takeIf { it is Either.First }
                        ?: Failure(response.value)
                }
            }
        }
    }

    override fun getAuthentication(): Authentication? = authenticationDao.get()

    override fun setAuthentication(authentication: Authentication?) {
        // Read before the write so the transition can be seen; going from logged out to logged in
        // triggers onLogin.
        val wasLoggedIn = authenticationDao.get().isLoggedIn()
        authenticationDao.set(authentication)
        val isLoggedIn = authentication.isLoggedIn()
        when {
            !wasLoggedIn && isLoggedIn -> sessionService.onLogin()
            // Logout fires only when the session is cleared to null; replacing it with one lacking
            // tokens or mail fires nothing.
            wasLoggedIn && authentication == null -> sessionService.onLogout()
        }
    }

    /**
     * Only the tokens count here, while isLoggedIn also needs a non-empty mail.
     */
    override fun hasAuthentication(): Boolean = authenticationDao.get()?.apiTokens != null

    private fun Authentication?.isLoggedIn(): Boolean =
        this != null && mail.isNotEmpty() && apiTokens != null
}
