/*
 * Connects the Batch push SDK to the session lifecycle. On app creation it configures Batch with
 * the API key from resources, registers Batch's activity lifecycle helper and sets the
 * notification icon. On app start and on login, it sets the Batch user identifier to the account
 * id and sends the API key through an interactor. Login also requests notification permission.
 * Logout saves a null identifier.
 */
package com.m360.android.util

import android.app.Application
import com.batch.android.Batch
import com.batch.android.BatchActivityLifecycleHelper
import com.batch.android.Config
import com.batch.android.LoggerLevel
import com.m360.android.R
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.boundary.SessionListener
import com.m360.mobile.pushnotifications.core.interactor.SendBatchApiKeyInteractor
import com.m360.mobile.util.Either

internal class BatchManager(
    private val application: Application,
    private val accountRepository: AccountRepository,
    private val sendBatchApiKeyInteractor: SendBatchApiKeyInteractor
) : SessionListener {

    private val apiKey
        get() = application.getString(R.string.batchApiKey)

    override suspend fun onAppCreated() {
        val config = Config(apiKey)
        // Verbose SDK logging is set for every build, since nothing here checks the build type.
        config.setLoggerLevel(LoggerLevel.VERBOSE)
        Batch.setConfig(config)

        application.registerActivityLifecycleCallbacks(BatchActivityLifecycleHelper())

        Batch.Push.setSmallIconResourceId(R.drawable.notification_app_icon)
    }

    override suspend fun onAppStarted() {
        setBatchIdAndApiKey()
    }

    override suspend fun onLogin() {
        setBatchIdAndApiKey()
        Batch.Push.requestNotificationPermission(application)
    }

    private suspend fun setBatchIdAndApiKey() {
        val accountUser = accountRepository.getAccountUser()
        (accountUser as? Either.First)?.value?.let {
            val editor = Batch.User.editor()
            editor.setIdentifier(it.id.raw).save()
        }
        (accountUser as? Either.First)?.let {
            sendBatchApiKeyInteractor.execute(SendBatchApiKeyInteractor.Request(apiKey))
        }
    }

    override suspend fun onLogout() {
        val editor = Batch.User.editor()
        // Saving a null identifier detaches the Batch user from the account that was logged in.
        editor.setIdentifier(null).save()
    }
}
