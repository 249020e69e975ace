/*
 * Builds a ChangePasswordPresenter for Koin by resolving all seven of its collaborators from the
 * scope it is given, from the CoroutineScope to the ConfigRepository. Parameters passed at the
 * injection site are never read, so each presenter gets whatever the scope has registered for
 * these types.
 */
package com.m360.mobile.login.di

import com.m360.mobile.account.core.interactor.AgreeToLegalUrlsInteractor
import com.m360.mobile.account.core.interactor.ChangePasswordInteractor
import com.m360.mobile.account.core.interactor.GetLegalUrlsInteractor
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.login.core.interactor.GetPasswordRestrictionInteractor
import com.m360.mobile.login.ui.changepassword.ChangePasswordPresenter
import com.m360.mobile.login.ui.changepassword.ChangePasswordUiModelMapper

import kotlinx.coroutines.CoroutineScope

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ChangePasswordPresenterFactory : Function2<Scope, ParametersHolder, ChangePasswordPresenter> {
    /**
     * Arguments are passed by name, so their order here need not match the constructor's; a
     * missing definition for any of the types makes Koin's get throw, and no presenter is built.
     */
    override fun invoke(factory: Scope, it: ParametersHolder): ChangePasswordPresenter = ChangePasswordPresenter(
        uiScope = factory.get<CoroutineScope>(),
        uiModelMapper = factory.get<ChangePasswordUiModelMapper>(),
        getLegalUrlsInteractor = factory.get<GetLegalUrlsInteractor>(),
        agreeToLegalUrlsInteractor = factory.get<AgreeToLegalUrlsInteractor>(),
        changePasswordInteractor = factory.get<ChangePasswordInteractor>(),
        getPasswordRestrictionInteractor = factory.get<GetPasswordRestrictionInteractor>(),
        configRepository = factory.get<ConfigRepository>(),
    )
}
