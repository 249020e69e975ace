/*
 * Constructs a PasswordLoginPresenter from seven dependencies resolved in the scope: a
 * CoroutineScope, its error UI model mapper, the password-login and known-logins interactors, the
 * config repository, the network checker and analytics. The parameters holder goes unread.
 */
package com.m360.mobile.login.di

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.login.core.interactor.GetKnownLoginsInteractor
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.login.ui.login.PasswordLoginErrorUiModelMapper
import com.m360.mobile.login.ui.login.PasswordLoginPresenter
import com.m360.mobile.util.network.NetworkChecker
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PasswordLoginPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Lookups run in argument order. A missing definition for an earlier type, such as
     * CoroutineScope, is therefore reported before the later ones are tried.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = PasswordLoginPresenter(
        coroutineScope = scope.get<CoroutineScope>(),
        uiModelMapper = scope.get<PasswordLoginErrorUiModelMapper>(),
        loginWithPasswordInteractor = scope.get<LoginWithPasswordInteractor>(),
        getKnownLoginsInteractor = scope.get<GetKnownLoginsInteractor>(),
        configRepository = scope.get<ConfigRepository>(),
        networkChecker = scope.get<NetworkChecker>(),
        analytics = scope.get<AnalyticsManager>(),
    )
}
