/*
 * Wires the push-notification chain into Koin: the interactor gets the repository interface, which
 * resolves to the API-backed repository, which in turn gets the API built on an HttpClient.
 */
package com.m360.mobile.pushnotifications.di

import com.m360.mobile.pushnotifications.core.interactor.SendBatchApiKeyInteractor
import com.m360.mobile.pushnotifications.core.repository.PushNotificationsRepository
import com.m360.mobile.pushnotifications.data.ApiPushNotificationsRepository
import com.m360.mobile.pushnotifications.data.api.PushNotificationsApi
import io.ktor.client.HttpClient
import org.koin.dsl.module

fun pushNotificationsCommonModule() = module {
    factory { SendBatchApiKeyInteractor(get<PushNotificationsRepository>()) }

    // Binding under the interface type lets the interactor's get<PushNotificationsRepository>()
    // resolve, and each factory builds a new instance per request.
    factory<PushNotificationsRepository> { ApiPushNotificationsRepository(get()) }
    // Resolution fails at runtime unless a loaded module defines an HttpClient.
    factory { PushNotificationsApi(get<HttpClient>()) }
}
