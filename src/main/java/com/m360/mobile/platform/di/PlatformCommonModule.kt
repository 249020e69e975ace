/*
 * Wires the platform feature into Koin. The repository is a single, so its in-memory caches are
 * shared app-wide, and the session listener that clears it reaches that same instance.
 */
package com.m360.mobile.platform.di

import com.m360.mobile.platform.core.BaseUrlSessionListener
import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.platform.data.ApiPlatformRepository
import com.m360.mobile.platform.data.api.PlatformApi
import io.ktor.client.HttpClient
import org.koin.dsl.module

fun platformCommonModule() = module {
    factory { PlatformApi(get<HttpClient>()) }
    single<PlatformRepository> { ApiPlatformRepository(get()) }
    factory { BaseUrlSessionListener(get()) }
}
