/*
 * Builds the ApiRequestDelegate through getApiRequestDelegate, passing it the context, URL config,
 * authentication and locale dependencies, each resolved with Koin's get().
 */
package com.m360.android.di

import com.m360.mobile.util.network.ApiRequestDelegate
import org.koin.core.definition.Definition

val ApiRequestDelegateDefinition: Definition<ApiRequestDelegate> = {
    getApiRequestDelegate(
        context = get(),
        urlConfigProvider = get(),
        authenticationDelegate = get(),
        localeRepository = get(),
    )
}
