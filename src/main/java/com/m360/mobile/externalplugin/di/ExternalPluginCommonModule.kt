/*
 * Registers one shared ExternalPluginRepository, built as ApiExternalPluginRepository around the
 * HttpClient that Koin resolves elsewhere, so consumers depend only on the interface.
 */
package com.m360.mobile.externalplugin.di

import com.m360.mobile.externalplugin.core.ExternalPluginRepository
import com.m360.mobile.externalplugin.data.ApiExternalPluginRepository
import io.ktor.client.HttpClient
import org.koin.core.module.Module
import org.koin.dsl.module

fun externalPluginCommonModule(): Module =
    module { single<ExternalPluginRepository> { ApiExternalPluginRepository(get<HttpClient>()) } }
