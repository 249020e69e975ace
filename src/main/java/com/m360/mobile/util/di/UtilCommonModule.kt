/*
 * Builds the Koin module for shared utilities: platform code hands in each dependency as a
 * DependencyDefinition, which register turns into a factory or a single binding, and the module
 * adds three HTTP clients and two helpers. The default and media clients are both built from the
 * injected ApiRequestDelegate and differ only in their timeouts; the passback client is built from
 * PassbackApiRequestDelegate alone. Koin runs each get inside a definition only when that client
 * is first requested, so the order of the bindings in this block does not matter.
 */
package com.m360.mobile.util.di

import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.TimeToTextMapper
import com.m360.mobile.util.cache.CacheContainerRegistry
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.network.ApiClientConfig
import com.m360.mobile.util.network.ApiRequestDelegate
import com.m360.mobile.util.network.AuthenticationDelegate
import com.m360.mobile.util.network.NetworkChecker
import com.m360.mobile.util.network.PassbackApiRequestDelegate
import com.m360.mobile.util.network.UrlConfigProvider
import com.m360.mobile.util.network.buildApiClient
import com.m360.mobile.util.network.buildPassbackApiClient
import com.m360.mobile.util.settings.Settings
import io.ktor.client.HttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The HTTP client for media uploads and downloads, with longer timeouts than the API one.
 */
val MEDIA_API_CLIENT: StringQualifier = named("mediaApiClient")

/**
 * The HTTP client sending analytics events to the passback endpoint.
 */
val PASSBACK_API_CLIENT: StringQualifier = named("passbackApiClient")

/**
 * Timeouts in milliseconds: 30 s to connect, and 60 s for the request and socket timeouts of the
 * default client.
 */
private const val CONNECT_TIMEOUT_MILLIS = 30_000L
private const val REQUEST_TIMEOUT_MILLIS = 60_000L
/**
 * Ten minutes, i.e. 600 000 ms, used as both the request and socket timeout of the media client.
 */
private const val MEDIA_REQUEST_TIMEOUT_MILLIS = 10 * 60_000L

/**
 * Registers the shared utilities: the HTTP clients (built from the [ApiRequestDelegate] and
 * [PassbackApiRequestDelegate]) and the platform implementations handed in.
 */
fun utilCommonModule(
    settings: DependencyDefinition<Settings>,
    urlConfigProvider: DependencyDefinition<UrlConfigProvider>,
    authenticationDelegate: DependencyDefinition<AuthenticationDelegate>,
    apiRequestDelegate: DependencyDefinition<ApiRequestDelegate>,
    passbackApiRequestDelegate: DependencyDefinition<PassbackApiRequestDelegate>,
    networkChecker: DependencyDefinition<NetworkChecker>,
    localeRepository: DependencyDefinition<LocaleRepository>,
    loggerPrinter: DependencyDefinition<Logger.Printer>,
    isLoggingEnabled: Boolean,
): Module = module {
    // Each platform definition is bound under its own type and optional qualifier; the reified T
    // carries the binding type from the parameter.
    register(settings)
    register(urlConfigProvider)
    register(authenticationDelegate)
    register(apiRequestDelegate)
    register(passbackApiRequestDelegate)
    register(networkChecker)
    register(localeRepository)
    register(loggerPrinter)

    // The unqualified HttpClient, returned by a plain get<HttpClient>(); single keeps one instance
    // per Koin context.
    single<HttpClient> {
        buildApiClient(
            ApiClientConfig(
                connectTimeoutMillis = CONNECT_TIMEOUT_MILLIS,
                requestTimeoutMillis = REQUEST_TIMEOUT_MILLIS,
                socketTimeoutMillis = REQUEST_TIMEOUT_MILLIS,
                isLoggingEnabled = isLoggingEnabled,
            ),
            get<ApiRequestDelegate>(),
        )
    }

    // Same delegate and connect timeout as the default client; only the ten-minute request and
    // socket timeouts differ.
    single<HttpClient>(MEDIA_API_CLIENT) {
        buildApiClient(
            ApiClientConfig(
                connectTimeoutMillis = CONNECT_TIMEOUT_MILLIS,
                requestTimeoutMillis = MEDIA_REQUEST_TIMEOUT_MILLIS,
                socketTimeoutMillis = MEDIA_REQUEST_TIMEOUT_MILLIS,
                isLoggingEnabled = isLoggingEnabled,
            ),
            get<ApiRequestDelegate>(),
        )
    }

    // This client gets neither the logging flag nor the timeout constants; it takes only the
    // passback delegate.
    single<HttpClient>(PASSBACK_API_CLIENT) { buildPassbackApiClient(get<PassbackApiRequestDelegate>()) }

    // One registry for the whole context, so that cleanCaches reaches every container registered
    // with it.
    single { CacheContainerRegistry() }
    // A new mapper is built on each injection.
    factory { TimeToTextMapper() }
}

/**
 * Turns the sealed definition into the matching Koin call; since the when covers a sealed class, a
 * new subclass does not compile here until it gets a branch.
 */
private inline fun <reified T> Module.register(definition: DependencyDefinition<T>) {
    when (definition) {
        is Factory -> factory(definition.qualifier, definition.definition)
        is Single -> single(definition.qualifier, definition.createdAtStart, definition.definition)
    }
}
