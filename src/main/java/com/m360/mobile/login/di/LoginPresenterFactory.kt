/*
 * Produces a LoginPresenter for Koin, resolving its coroutine scope, login-details interactor,
 * network checker, configuration repository and UI model mapper. Each invocation constructs a new
 * presenter, and the ParametersHolder argument is ignored.
 */
package com.m360.mobile.login.di

import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.login.core.interactor.GetLoginDetailsInteractor
import com.m360.mobile.login.ui.login.LoginPresenter
import com.m360.mobile.login.ui.login.LoginUiModelMapper
import com.m360.mobile.util.network.NetworkChecker
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LoginPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The CoroutineScope comes from the same Koin scope as the other dependencies. Scope.get
     * throws when any of the five types has no definition there.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = LoginPresenter(
        coroutineScope = scope.get<CoroutineScope>(),
        getLoginDetailsInteractor = scope.get<GetLoginDetailsInteractor>(),
        networkChecker = scope.get<NetworkChecker>(),
        configRepository = scope.get<ConfigRepository>(),
        uiModelMapper = scope.get<LoginUiModelMapper>(),
    )
}
