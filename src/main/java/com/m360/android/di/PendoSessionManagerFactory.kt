/*
 * Creates a PendoSessionManager from the account, platform and config repositories plus the
 * Application, each pulled from the Koin scope that resolves this definition.
 */
package com.m360.android.di

import android.app.Application
import com.m360.android.util.PendoSessionManager
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.platform.core.PlatformRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PendoSessionManagerFactory : (Scope, ParametersHolder) -> PendoSessionManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PendoSessionManager {
        val accountRepository = scope.get<AccountRepository>()
        val platformRepository = scope.get<PlatformRepository>()
        val configRepository = scope.get<ConfigRepository>()
        val application = scope.get<Application>()
        // The Application goes last here, matching the constructor's parameter order, and a
        // missing definition for any of the four types stops creation.
        return PendoSessionManager(accountRepository, platformRepository, configRepository, application)
    }
}
