package com.m360.android.util

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.boundary.SessionListener
import com.m360.mobile.util.cache.CacheContainerRegistry
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.network.UrlConfigProvider
import kotlin.time.Duration

/**
 * Keeps the data held for the account user in step with the session: the in-memory caches are
 * dropped when a user logs in or out, so nothing of a previous user is shown to the next one, and
 * the account user is fetched fresh on login.
 */
class AccountUserDataManager(
    private val accountRepository: AccountRepository,
    private val cacheContainerRegistry: CacheContainerRegistry,
    private val urlConfigProvider: UrlConfigProvider,
) : SessionListener {

    override suspend fun onAppCreated() {
        // Nothing is cached before the app is created.
    }

    override suspend fun onAppStarted() {
        // The cached account user is refreshed when older than the repository's default freshness.
        if (accountRepository.hasAuthentication()) {
            accountRepository.getAccountUser()
        }
    }

    override suspend fun onLogin() {
        cacheContainerRegistry.cleanCaches()
        accountRepository.getAccountUser(freshness = Duration.ZERO)
            .onSuccess { user ->
                Logger.i("Logged in as ${user.id.raw} on ${urlConfigProvider.getUrlConfig().apiUrl}")
            }
    }

    override suspend fun onLogout() {
        cacheContainerRegistry.cleanCaches()
    }
}
