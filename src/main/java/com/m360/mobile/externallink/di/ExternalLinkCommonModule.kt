/*
 * Builds a Koin module that wires the external-link feature, from the API through the repository
 * and interactor to the presenter. Every binding is a factory, so each lookup creates a new
 * instance.
 */
package com.m360.mobile.externallink.di

import com.m360.mobile.externallink.core.GetUserExternalLinksInteractor
import com.m360.mobile.externallink.core.UserExternalLinksRepository
import com.m360.mobile.externallink.data.ApiExternalLinkRepository
import com.m360.mobile.externallink.data.ExternalLinkApi
import com.m360.mobile.externallink.ui.ExternalLinkListUiModelMapper
import com.m360.mobile.externallink.ui.UserExternalLinksPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.module

fun externalLinkCommonModule(): Module = module {
    factory { ExternalLinkApi(get()) }
    factory<UserExternalLinksRepository> { ApiExternalLinkRepository(get()) }
    factory { GetUserExternalLinksInteractor(get()) }
    factory { ExternalLinkListUiModelMapper() }
    // The caller must pass a CoroutineScope as a parameter when resolving the presenter. Its other
    // arguments are resolved by type from the graph.
    factory { (scope: CoroutineScope) ->
        UserExternalLinksPresenter(scope, get(), get(), get())
    }
}
