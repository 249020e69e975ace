/*
 * Builds an AccountCreationPresenter for Koin by resolving each of its six collaborators from the
 * given Koin scope. The ParametersHolder is never read, so values passed at injection time change
 * nothing. Each call constructs a new presenter.
 */
package com.m360.mobile.login.di

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.login.core.interactor.CreateAccountInteractor
import com.m360.mobile.login.core.interactor.GetPasswordRestrictionInteractor
import com.m360.mobile.login.core.interactor.TokenLoginInteractor
import com.m360.mobile.login.ui.accountcreation.presenter.AccountCreationPresenter
import com.m360.mobile.login.ui.accountcreation.presenter.AccountCreationUiModelMapper
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AccountCreationPresenterFactory :
    Function2<Scope, ParametersHolder, Any> {
    /**
     * The inferred return type is the concrete presenter, which narrows Function2's Any. Each
     * Scope.get throws when the scope has no definition for that type. The
     * checkPasswordRestrictionInteractor slot is filled with a GetPasswordRestrictionInteractor.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = AccountCreationPresenter(
        uiScope = scope.get<CoroutineScope>(),
        uiModelMapper = scope.get<AccountCreationUiModelMapper>(),
        createAccountInteractor = scope.get<CreateAccountInteractor>(),
        tokenLoginInteractor = scope.get<TokenLoginInteractor>(),
        checkPasswordRestrictionInteractor = scope.get<GetPasswordRestrictionInteractor>(),
        errorMapper = scope.get<ErrorUiModelMapper>(),
    )
}
