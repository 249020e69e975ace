package com.m360.mobile.pushnotifications.core.interactor

import com.m360.mobile.pushnotifications.core.repository.PushNotificationsRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.reportFailure

/**
 * Tells the platform which push notification key this app uses, so pushes reach the user.
 */
class SendBatchApiKeyInteractor(
    private val pushNotificationsRepository: PushNotificationsRepository,
) {
    suspend fun execute(request: Request): Either<Unit, Throwable> =
        pushNotificationsRepository.sendBatchApiKey(request.apiKey).reportFailure()

    data class Request(val apiKey: String)
}
