package com.m360.mobile.platform.core

import com.m360.mobile.account.core.boundary.SessionListener

/**
 * Keeps the platform data in step with the session: what was loaded for one user (on one base
 * URL) is dropped when the session ends.
 */
class BaseUrlSessionListener(
    private val platformRepository: PlatformRepository,
) : SessionListener {
    override suspend fun onAppCreated() = Unit

    override suspend fun onAppStarted() = Unit

    override suspend fun onLogin() {
        platformRepository.clear()
    }

    override suspend fun onLogout() {
        platformRepository.clear()
    }
}
