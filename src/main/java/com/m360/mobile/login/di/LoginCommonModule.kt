/*
 * Builds the Koin module for the login feature. The platform's PasswordChecker is registered
 * first, with the kind the caller chose; every other definition is a factory, so each injection
 * runs the matching Factory class with the resolving scope and its parameters and gets a fresh
 * instance. Definitions are grouped as interactors and helpers, UI model mappers, then presenters.
 */
package com.m360.mobile.login.di

import com.m360.mobile.login.core.helper.PasswordChecker
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Sign-in, account activation and password screens. The platform supplies how a password is checked
 * against the stored hash (offline login).
 */
fun loginCommonModule(passwordChecker: DependencyDefinition<PasswordChecker>): Module = module {
    // Keeps the caller's qualifier either way; only a singleton also carries createdAtStart.
    when (passwordChecker) {
        is Factory -> factory<PasswordChecker>(passwordChecker.qualifier, passwordChecker.definition)
        is Single -> single<PasswordChecker>(passwordChecker.qualifier, passwordChecker.createdAtStart, passwordChecker.definition)
    }

    // this is the Koin scope and it the definition parameters, both handed to each factory
    // object's invoke.
    factory { TokenAuthenticatorFactory()(this, it) }
    factory { TokenLoginInteractorFactory()(this, it) }
    factory { GetKnownLoginsInteractorFactory()(this, it) }
    factory { GetSsoFromEmailInteractorFactory()(this, it) }
    factory { GetLoginDetailsInteractorFactory()(this, it) }
    factory { LoginWithPasswordInteractorFactory()(this, it) }
    factory { MagicLinkLoginInteractorFactory()(this, it) }
    factory { TriggerMagicLinkEmailInteractorFactory()(this, it) }
    factory { OLD_GetSsoForGroupInteractorFactory()(this, it) }
    factory { ResetPasswordInteractorFactory()(this, it) }
    factory { ChangeForgottenPasswordInteractorFactory()(this, it) }
    factory { CreateAccountInteractorFactory()(this, it) }
    factory { GetPasswordRestrictionInteractorFactory()(this, it) }
    factory { ChangePasswordInteractorFactory()(this, it) }
    factory { ChangePasswordInputCheckerFactory()(this, it) }
    factory { LogoutInteractorFactory()(this, it) }
    // As a factory, every injection gets its own MagicLinkTimer, so countdown state is not shared
    // between the objects that receive one.
    factory { MagicLinkTimerFactory()(this, it) }

    factory { LoginUiModelMapperFactory()(this, it) }
    factory { OldLoginUiModelMapperFactory()(this, it) }
    factory { PasswordLoginErrorUiModelMapperFactory()(this, it) }
    factory { SsoLoginErrorUiModelMapperFactory()(this, it) }
    factory { MagicLinkLoginErrorUiModelMapperFactory()(this, it) }
    factory { MagicLinkUiModelMapperFactory()(this, it) }
    factory { AccountCreationUiModelMapperFactory()(this, it) }
    factory { ChangePasswordCheckerMapperFactory()(this, it) }
    factory { ChangeForgottenPasswordUiModelMapperFactory()(this, it) }
    factory { ChangePasswordUiModelMapperFactory()(this, it) }

    factory { LoginPresenterFactory()(this, it) }
    factory { PasswordLoginPresenterFactory()(this, it) }
    factory { SsoLoginPresenterFactory()(this, it) }
    factory { MagicLinkLoginPresenterFactory()(this, it) }
    factory { OldLoginPresenterFactory()(this, it) }
    factory { ResetPasswordPresenterFactory()(this, it) }
    factory { ChangeForgottenPasswordPresenterFactory()(this, it) }
    factory { AccountCreationPresenterFactory()(this, it) }
    factory { ChangePasswordPresenterFactory()(this, it) }
}
