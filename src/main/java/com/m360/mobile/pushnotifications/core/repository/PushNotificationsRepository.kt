package com.m360.mobile.pushnotifications.core.repository

import com.m360.mobile.util.Either

interface PushNotificationsRepository {
    /**
     * Registers the push notification service key of this app for the logged-in user.
     */
    suspend fun sendBatchApiKey(apiKey: String): Either<Unit, Throwable>
}
