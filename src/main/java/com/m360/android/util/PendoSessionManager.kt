/*
 * Starts a Pendo analytics session when the app starts or a user logs in, but only if the Pendo
 * flag in the configuration is on. It loads the account user and the platform, and gives up
 * without a session if either repository returns its Second branch. It then passes the user id,
 * the company id and role flags computed from both to Pendo.startSession, with empty account data.
 * App creation and logout trigger nothing.
 */
package com.m360.android.util

import android.app.Application
import com.m360.android.R
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.boundary.SessionListener
import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.config.core.GeneralConfig
import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.platform.core.entity.Platform
import com.m360.mobile.util.Either
import sdk.pendo.io.Pendo

class PendoSessionManager(
    private val accountRepository: AccountRepository,
    private val platformRepository: PlatformRepository,
    private val configRepository: ConfigRepository,
    private val application: Application,
) : SessionListener {

    override suspend fun onAppCreated() {
        // do nothing
    }

    override suspend fun onAppStarted() {
        startSession()
    }

    override suspend fun onLogin() {
        startSession()
    }

    override suspend fun onLogout() {
        // do nothing
    }

    private suspend fun startSession() {
        if (!configRepository.getConfigValue(GeneralConfig.isPendoEnabled)) return

        // The block yields a user-platform pair; because with is inline, the return in either
        // Second branch leaves startSession itself, not just the block.
        val (user, platform) = with(accountRepository) {
            val user = when (val accountUserEither = getAccountUser()) {
                is Either.First -> accountUserEither.value
                is Either.Second -> return
            }

            when (val platformEither = platformRepository.getPlatform()) {
                is Either.First -> user to platformEither.value
                is Either.Second -> return
            }
        }

        // The user id goes in the first argument of startSession and the company id in the second.
        val accountId = user.id.raw
        val visitorData = getVisitorData(user, platform)
        val accountData = emptyMap<String, Any>()
        Pendo.startSession(accountId, user.companyId.raw, visitorData, accountData)
    }

    /**
     * isAdmin is true when the user administers any group, while isPlatformAdmin is true only if
     * one of those groups is the platform's root group. For example, ids [g1, root] make both
     * true, and [g1] alone gives isAdmin true and isPlatformAdmin false. isLearner is always true.
     */
    private fun getVisitorData(user: AccountUser, platform: Platform): Map<String, Boolean> {
        // Read from resources, so it follows the resource variant selected by the current
        // configuration.
        val isRTL = application.resources.getBoolean(R.bool.is_right_to_left)

        return mapOf(
            "isAdmin" to user.administratedGroupIds.isNotEmpty(),
            "isAdminOrOwner" to platform.isAdminOrOwnerOfAtLeastOneGroup,
            "isAuthor" to platform.isAuthor,
            "isCoach" to platform.isCoach,
            "isInstructor" to platform.isInstructor,
            "isLearner" to true,
            "isManager" to platform.isManager,
            "isOwner" to platform.isOwner,
            "isPlatformAdmin" to user.administratedGroupIds.contains(platform.rootGroupId),
            "isRTL" to isRTL,
        )
    }
}
