package com.m360.mobile.account.core.boundary

/**
 * Told about the app and session lifecycle by the SessionService.
 */
interface SessionListener {
    suspend fun onAppCreated()
    suspend fun onAppStarted()
    suspend fun onLogin()
    suspend fun onLogout()
}
