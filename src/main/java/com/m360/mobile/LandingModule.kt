/*
 * Registers Koin factories for deep-link handling and the landing screen; the rejecter feeds the
 * resolver, which feeds the interactor alongside one processor per route provider.
 */
package com.m360.mobile

import com.m360.mobile.deeplink.DeepLinkRejecter
import com.m360.mobile.deeplink.DeepLinkResolver
import com.m360.mobile.deeplink.ProcessDeepLinkInteractor
import com.m360.mobile.deeplink.allRouteProviders
import com.m360.mobile.landing.LandingPresenter
import com.m360.mobile.landing.LandingUiModelMapper
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpResponseValidator
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifier for the accepted-domains value that the rejecter factory looks up; resolution fails if
 * nothing is bound under it.
 */
val acceptedDomainsQualifier = named("acceptedDomains")

fun landingCommonModule() = module {
    factory { DeepLinkRejecter(acceptedDomains = get(qualifier = acceptedDomainsQualifier)) }
    factory {
        DeepLinkResolver(
            deepLinkRejecter = get(),
            resolvers = allRouteProviders.flatMap { it.resolvers },
        )
    }
    factory {
        // Processors are built from the current Koin instance, one per route provider, in the
        // order of allRouteProviders.
        ProcessDeepLinkInteractor(
            accountRepository = get(),
            deepLinkResolver = get(),
            deepLinkProcessors = allRouteProviders.map { it.getProcessor(koin = getKoin()) },
            tokenAuthenticator = get(),
            httpClient = get<HttpClient>().config {
                // Redirects and non-2xx responses are handled by the interactor itself
                followRedirects = false
                expectSuccess = false
                // Empty validator block adds no response checks, so every status code reaches the
                // interactor.
                HttpResponseValidator { }
            },
            analyticsManager = get(),
        )
    }
    factoryOf(::LandingUiModelMapper)
    factoryOf(::LandingPresenter)
}
