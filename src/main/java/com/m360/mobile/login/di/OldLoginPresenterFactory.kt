/*
 * Builds the OLD_LoginPresenter by drawing ten dependencies from the Koin scope. These are a
 * CoroutineScope; five interactors covering SSO lookup by email and by group, password login,
 * token login and known logins; a network checker; the config repository; OLD_LoginUiModelMapper;
 * and analytics. Parameters passed at resolution time are ignored.
 */
package com.m360.mobile.login.di

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.login.core.interactor.GetKnownLoginsInteractor
import com.m360.mobile.login.core.interactor.GetSsoFromEmailInteractor
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.login.core.interactor.OLD_GetSsoForGroupInteractor
import com.m360.mobile.login.core.interactor.TokenLoginInteractor
import com.m360.mobile.login.ui.old.OLD_LoginPresenter
import com.m360.mobile.login.ui.old.OLD_LoginUiModelMapper
import com.m360.mobile.util.network.NetworkChecker
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class OldLoginPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The arguments are named, so reordering them is harmless. Every one of the ten types still
     * needs a Koin definition, or resolution throws before the presenter is created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = OLD_LoginPresenter(
        coroutineScope = scope.get<CoroutineScope>(),
        getSsoFromEmailInteractor = scope.get<GetSsoFromEmailInteractor>(),
        loginWithPasswordInteractor = scope.get<LoginWithPasswordInteractor>(),
        tokenLoginInteractor = scope.get<TokenLoginInteractor>(),
        getKnownLoginsInteractor = scope.get<GetKnownLoginsInteractor>(),
        getSsoForGroupInteractor = scope.get<OLD_GetSsoForGroupInteractor>(),
        networkChecker = scope.get<NetworkChecker>(),
        configRepository = scope.get<ConfigRepository>(),
        uiModelMapper = scope.get<OLD_LoginUiModelMapper>(),
        analytics = scope.get<AnalyticsManager>()
    )
}
