/*
 * Builds a SettingsUrlConfigProvider backed by the container's settings, passing it
 * getDefaultApiEnvironment() and the EU region as its default environment and region.
 */
package com.m360.android.di

import com.m360.mobile.util.network.ApiEnvironment
import com.m360.mobile.util.network.SettingsUrlConfigProvider
import com.m360.mobile.util.network.UrlConfigProvider
import org.koin.core.definition.Definition

val UrlConfigProviderDefinition: Definition<UrlConfigProvider> = {
    SettingsUrlConfigProvider(
        defaultApiEnvironment = getDefaultApiEnvironment(),
        defaultRegion = ApiEnvironment.Region.EU,
        settings = get(),
    )
}
