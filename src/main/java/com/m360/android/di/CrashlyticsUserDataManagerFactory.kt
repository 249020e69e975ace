/*
 * Creates a CrashlyticsUserDataManager whose single dependency, the AccountRepository, is fetched
 * from the resolving Koin scope; arguments passed through parameters are not used.
 */
package com.m360.android.di

import com.m360.android.util.CrashlyticsUserDataManager
import com.m360.mobile.account.core.boundary.AccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CrashlyticsUserDataManagerFactory : (Scope, ParametersHolder) -> CrashlyticsUserDataManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CrashlyticsUserDataManager {
        val accountRepository = scope.get<AccountRepository>()
        return CrashlyticsUserDataManager(accountRepository)
    }
}
