/*
 * Builds an SsoLoginPresenter from four values taken from the Koin scope: a CoroutineScope, the
 * email-to-SSO and known-logins interactors, and its error UI model mapper.
 */
package com.m360.mobile.login.di

import com.m360.mobile.login.core.interactor.GetKnownLoginsInteractor
import com.m360.mobile.login.core.interactor.GetSsoFromEmailInteractor
import com.m360.mobile.login.ui.login.SsoLoginErrorUiModelMapper
import com.m360.mobile.login.ui.login.SsoLoginPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SsoLoginPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Unlike the password and magic-link presenters, this one receives no network checker, config
     * repository or analytics.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SsoLoginPresenter(
        coroutineScope = scope.get<CoroutineScope>(),
        getSsoFromEmailInteractor = scope.get<GetSsoFromEmailInteractor>(),
        getKnownLoginsInteractor = scope.get<GetKnownLoginsInteractor>(),
        uiModelMapper = scope.get<SsoLoginErrorUiModelMapper>()
    )
}
