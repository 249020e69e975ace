/*
 * Builds the Koin module of the account feature. The session store's definition comes from the
 * caller. The APIs, the repository, the interactors and the presenter are built anew on each
 * resolution, while the session service and both broadcasters are singletons. The repository and
 * the interactors get their dependencies by type through get(), so every type they need must
 * resolve in the final graph.
 */
package com.m360.mobile.account.di

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.boundary.SessionService
import com.m360.mobile.account.core.interactor.AgreeToLegalUrlsInteractor
import com.m360.mobile.account.core.interactor.GetAccountUserInteractor
import com.m360.mobile.account.core.interactor.GetLegalUrlsInteractor
import com.m360.mobile.account.core.interactor.ImpersonationBroadcaster
import com.m360.mobile.account.core.interactor.LoginBroadcaster
import com.m360.mobile.account.core.interactor.PasswordInputChecker
import com.m360.mobile.account.data.AuthenticationDao
import com.m360.mobile.account.data.CachedAccountRepository
import com.m360.mobile.account.data.api.AccountApi
import com.m360.mobile.account.data.api.AuthApi
import com.m360.mobile.account.ui.presenter.ImpersonationPresenter
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

/**
 * The application-wide coroutine scope; the same qualifier as the one the analytics module reads.
 */
val APPLICATION_SCOPE: StringQualifier = com.m360.mobile.analytics.di.APPLICATION_SCOPE

/**
 * The platform supplies where the session is persisted.
 */
fun accountCommonModule(authenticationDao: DependencyDefinition<AuthenticationDao>): Module = module {
    // Keeps the caller's kind of definition: a Factory builds a new DAO on each resolution, a
    // Single shares one instance, built at start if createdAtStart is set.
    when (authenticationDao) {
        is Factory -> factory<AuthenticationDao>(authenticationDao.qualifier, authenticationDao.definition)
        is Single -> single<AuthenticationDao>(
            authenticationDao.qualifier,
            authenticationDao.createdAtStart,
            authenticationDao.definition,
        )
    }

    factory { AccountApi(get()) }
    factory { AuthApi(get(), get()) }

    // One service and one broadcaster per app, so every listener added at start hears every event.
    single { SessionService(get(APPLICATION_SCOPE)) }
    single { LoginBroadcaster() }
    single { ImpersonationBroadcaster(get()) }

    // Bound to the interface so consumers ask for AccountRepository; as a factory, each resolution
    // gets a new instance over the shared dependencies.
    factory<AccountRepository> { CachedAccountRepository(get(), get(), get(), get()) }

    factory { GetLegalUrlsInteractor(get(), get()) }
    factory { AgreeToLegalUrlsInteractor(get(), get()) }
    factory { GetAccountUserInteractor(get(), get()) }
    factory { PasswordInputChecker() }
    factory { ImpersonationPresenter(get(), get()) }
}
