/*
 * Registers the pin-feed API and repository with Koin as factories, so each injection builds new
 * instances over the injected HttpClient.
 */
package com.m360.mobile.pin.di

import com.m360.mobile.pin.core.boundary.PinFeedRepository
import com.m360.mobile.pin.data.ApiPinFeedRepository
import com.m360.mobile.pin.data.api.PinFeedApi
import org.koin.core.module.Module
import org.koin.dsl.module

fun pinFeedCommonModule(): Module = module {
    factory { PinFeedApi(get()) }
    factory<PinFeedRepository> { ApiPinFeedRepository(get()) }
}
