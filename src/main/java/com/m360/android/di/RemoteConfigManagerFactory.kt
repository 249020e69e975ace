/*
 * Assembles a RemoteConfigManager from the Application and the AccountRepository found in the
 * resolving Koin scope; parameters are not read.
 */
package com.m360.android.di

import android.app.Application
import com.m360.android.util.RemoteConfigManager
import com.m360.mobile.account.core.boundary.AccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RemoteConfigManagerFactory : (Scope, ParametersHolder) -> RemoteConfigManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoteConfigManager {
        // Either lookup throws when its type is unregistered.
        val application = scope.get<Application>()
        val accountRepository = scope.get<AccountRepository>()
        return RemoteConfigManager(application, accountRepository)
    }
}
