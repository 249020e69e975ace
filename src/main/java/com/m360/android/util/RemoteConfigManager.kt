/*
 * Links Firebase analytics user properties and Remote Config to session events. It initialises
 * Firebase when the app is created, tags the current account's company on start and login, and
 * clears both on logout.
 */
package com.m360.android.util

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.boundary.SessionListener
import com.m360.mobile.account.core.entity.AccountUser

class RemoteConfigManager(
  private val application: Application,
  private val accountRepository: AccountRepository,
) : SessionListener {

  override suspend fun onAppCreated() {
    FirebaseApp.initializeApp(application)
    val config = Firebase.remoteConfig
    val configSettings = remoteConfigSettings {
      // Limits routine fetches to one per hour; refreshFirebaseRemoteConfig bypasses this limit by
      // fetching with a zero interval.
      minimumFetchIntervalInSeconds = 3600
    }
    config.setConfigSettingsAsync(configSettings)
    // The returned task is not awaited, so onAppCreated returns before any values are fetched or
    // activated.
    config.fetchAndActivate()
  }

  override suspend fun onAppStarted() {
    val user = accountRepository.getAccountUser()

    user
      .map(::setFirebaseUserProperties)
  }

  override suspend fun onLogin() {
    val user = accountRepository.getAccountUser()

    user.map { account ->
      setFirebaseUserProperties(account)
      refreshFirebaseRemoteConfig()
    }
  }

  override suspend fun onLogout() {
    // Passing null removes each property, so any key left out of ALL_KEYS stays set after logout.
    ALL_KEYS.forEach { key -> Firebase.analytics.setUserProperty(key, null) }
    Firebase.remoteConfig.reset()
  }

  private fun setFirebaseUserProperties(accountUser: AccountUser) {
    Firebase.analytics.setUserProperty(KEY_COMPANY_ID, accountUser.companyId.raw)
  }

  private fun refreshFirebaseRemoteConfig() {
    val config = Firebase.remoteConfig
    // Activation runs only after a successful fetch; if the fetch fails, the active config stays
    // as it was.
    config
      .fetch(0)
      .onSuccessTask { config.activate() }
  }

  companion object {
    private const val KEY_COMPANY_ID = "companyId"
    val ALL_KEYS = listOf(
      KEY_COMPANY_ID,
    )
  }
}
