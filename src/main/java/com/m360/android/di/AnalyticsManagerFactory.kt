/*
 * Assembles an AnalyticsManager from the Application, the AmplitudeManager and the account,
 * company and config repositories, each looked up in the Koin scope that resolves it. The class is
 * internal, so only this module can refer to it.
 */
package com.m360.android.di

import android.app.Application
import com.m360.android.analytics.core.AmplitudeManager
import com.m360.android.util.AnalyticsManager
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.company.core.boundary.CompanyRepository
import com.m360.mobile.config.core.ConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AnalyticsManagerFactory : (Scope, ParametersHolder) -> AnalyticsManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AnalyticsManager {
        val application = scope.get<Application>()
        val amplitudeManager = scope.get<AmplitudeManager>()
        val accountRepository = scope.get<AccountRepository>()
        val companyRepository = scope.get<CompanyRepository>()
        val configRepository = scope.get<ConfigRepository>()
        // The arguments follow the constructor's parameter order, and any failed lookup fails the
        // whole call.
        return AnalyticsManager(application, amplitudeManager, accountRepository, companyRepository, configRepository)
    }
}
