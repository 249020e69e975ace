/*
 * Wires a BatchManager from the Application, the account repository and the interactor that sends
 * the Batch API key, each resolved from the Koin scope at call time.
 */
package com.m360.android.di

import android.app.Application
import com.m360.android.util.BatchManager
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.pushnotifications.core.interactor.SendBatchApiKeyInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BatchManagerFactory : (Scope, ParametersHolder) -> BatchManager {
    /**
     * Any arguments supplied through parameters are ignored, and every dependency comes from scope
     * definitions.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BatchManager {
        val application = scope.get<Application>()
        val accountRepository = scope.get<AccountRepository>()
        val sendBatchApiKeyInteractor = scope.get<SendBatchApiKeyInteractor>()
        return BatchManager(application, accountRepository, sendBatchApiKeyInteractor)
    }
}
