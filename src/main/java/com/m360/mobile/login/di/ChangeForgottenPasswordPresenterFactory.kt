/*
 * Assembles a ChangeForgottenPasswordPresenter from six dependencies resolved in the Koin scope,
 * returning a new instance per call and ignoring the injection parameters.
 */
package com.m360.mobile.login.di

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.login.core.interactor.ChangeForgottenPasswordInteractor
import com.m360.mobile.login.core.interactor.GetPasswordRestrictionInteractor
import com.m360.mobile.login.core.interactor.TokenLoginInteractor
import com.m360.mobile.login.ui.changeforgottenpassword.ChangeForgottenPasswordPresenter
import com.m360.mobile.login.ui.changeforgottenpassword.ChangeForgottenPasswordUiModelMapper
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ChangeForgottenPasswordPresenterFactory :
    Function2<Scope, ParametersHolder, Any> {
    /**
     * The argument named scope is the presenter's CoroutineScope, read from the Koin scope
     * parameter of the same name. checkToken receives a GetPasswordRestrictionInteractor, and
     * changePassword and tokenLogin receive the matching interactors. Resolution fails if any of
     * the six types lacks a definition.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = ChangeForgottenPasswordPresenter(
        scope = scope.get<CoroutineScope>(),
        checkToken = scope.get<GetPasswordRestrictionInteractor>(),
        changePassword = scope.get<ChangeForgottenPasswordInteractor>(),
        tokenLogin = scope.get<TokenLoginInteractor>(),
        uiModelMapper = scope.get<ChangeForgottenPasswordUiModelMapper>(),
        analytics = scope.get<AnalyticsManager>(),
    )
}
