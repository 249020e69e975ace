/*
 * Builds the Koin module for analytics by registering the caller's AnalyticsManager definition, a
 * passback repository and a proxy manager. Koin resolves each get() only when a binding is
 * requested, so the qualified HttpClient, amplitude manager and application scope must be defined
 * in some loaded module.
 */
package com.m360.mobile.analytics.di

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.analytics.core.boundary.PassbackAnalyticsManagerProxy
import com.m360.mobile.analytics.core.boundary.PassbackAnalyticsRepository
import com.m360.mobile.analytics.data.ApiPassbackAnalyticsRepository
import com.m360.mobile.analytics.data.api.PassbackAnalyticsApi
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.PASSBACK_API_CLIENT
import com.m360.mobile.util.di.Single
import io.ktor.client.HttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The proxy below looks up its wrapped manager under this qualifier.
 */
val AMPLITUDE_MANAGER: StringQualifier = named("amplitude")
val APPLICATION_SCOPE: StringQualifier = named("applicationScope")

fun analyticsCommonModule(analyticsManager: DependencyDefinition<AnalyticsManager>): Module = module {
    // Registers the platform analytics manager as factory or singleton, as requested by the caller
    when (analyticsManager) {
        is Factory -> factory<AnalyticsManager>(analyticsManager.qualifier, analyticsManager.definition)
        is Single -> single<AnalyticsManager>(
            analyticsManager.qualifier,
            analyticsManager.createdAtStart,
            analyticsManager.definition,
        )
    }

    // A factory builds a new repository and API object on every lookup, using the
    // PASSBACK_API_CLIENT HttpClient.
    factory<PassbackAnalyticsRepository> {
        ApiPassbackAnalyticsRepository(PassbackAnalyticsApi(get<HttpClient>(PASSBACK_API_CLIENT), get()))
    }

    // Unqualified AnalyticsManager binding that hands the proxy the repository above, a
    // type-resolved dependency, the amplitude binding and the application scope.
    factory<AnalyticsManager> {
        PassbackAnalyticsManagerProxy(
            get<PassbackAnalyticsRepository>(),
            get(),
            get(AMPLITUDE_MANAGER),
            get(APPLICATION_SCOPE),
        )
    }
}
