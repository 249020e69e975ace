/*
 * Sends the push key by handing it straight to the API client, which returns Success or Failure
 * unchanged.
 */
package com.m360.mobile.pushnotifications.data

import com.m360.mobile.pushnotifications.core.repository.PushNotificationsRepository
import com.m360.mobile.pushnotifications.data.api.PushNotificationsApi
import com.m360.mobile.util.Either

class ApiPushNotificationsRepository(
    private val api: PushNotificationsApi,
) : PushNotificationsRepository {
    override suspend fun sendBatchApiKey(apiKey: String): Either<Unit, Throwable> = api.sendBatchApiKey(apiKey)
}
