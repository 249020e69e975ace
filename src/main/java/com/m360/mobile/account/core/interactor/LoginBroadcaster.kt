/*
 * Turns login and logout callbacks into a shared flow of Change values for collectors. App
 * creation and app start are ignored.
 */
package com.m360.mobile.account.core.interactor

import com.m360.mobile.account.core.boundary.SessionListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Republishes the session's logins and logouts as a flow for presenters.
 */
class LoginBroadcaster : SessionListener {

    enum class Change {
        Login,
        Logout,
    }

    /**
     * With no replay, a change is dropped when nobody is collecting. The extra buffer lets up to
     * eight changes be queued for slow collectors before emit suspends.
     */
    private val _onLoginChange = MutableSharedFlow<Change>(extraBufferCapacity = 8)
    val onLoginChange: Flow<Change> = _onLoginChange.asSharedFlow()

    override suspend fun onAppCreated() = Unit

    override suspend fun onAppStarted() = Unit

    override suspend fun onLogin() {
        _onLoginChange.emit(Change.Login)
    }

    override suspend fun onLogout() {
        _onLoginChange.emit(Change.Logout)
    }
}
