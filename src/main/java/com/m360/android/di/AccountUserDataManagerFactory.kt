/*
 * Builds an AccountUserDataManager by resolving its three collaborators from the Koin scope that
 * asks for it. The factory has the (Scope, ParametersHolder) -> T shape of a Koin definition, so
 * it can be passed wherever Koin expects one.
 */
package com.m360.android.di

import com.m360.android.util.AccountUserDataManager
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.util.cache.CacheContainerRegistry
import com.m360.mobile.util.network.UrlConfigProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AccountUserDataManagerFactory : (Scope, ParametersHolder) -> AccountUserDataManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AccountUserDataManager {
        // Each get throws if the scope has no definition for that type, so all three must be
        // registered before this runs; the parameters are never read.
        val accountRepository = scope.get<AccountRepository>()
        val cacheContainerRegistry = scope.get<CacheContainerRegistry>()
        val urlConfigProvider = scope.get<UrlConfigProvider>()
        return AccountUserDataManager(accountRepository, cacheContainerRegistry, urlConfigProvider)
    }
}
