/*
 * Keeps the Crashlytics user id and a companyId custom key in step with the session. On app start
 * and on login it loads the account user and writes both values; on logout it overwrites them with
 * fixed placeholder strings. If the account lookup fails, whatever values were set before stay in
 * place.
 */
package com.m360.android.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.boundary.SessionListener
import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.util.Either

/**
 * Implementation which send the logged in user information to Crashlytics.
 *
 * @param accountRepository The account repository to get the user information
 */
class CrashlyticsUserDataManager(
    private val accountRepository: AccountRepository
) : SessionListener {

    override suspend fun onAppCreated() {
        // No initialization needed
    }

    override suspend fun onAppStarted() {
        refreshUserProperties()
    }

    override suspend fun onLogin() {
        refreshUserProperties()
    }

    override suspend fun onLogout() {
        resetUserProperties()
    }

    private suspend fun refreshUserProperties(): Either<Unit, Throwable> {
        // Either.First carries the user and Either.Second the error; on error nothing is written,
        // and the result is ignored by the callers above.
        return when (val accountUser = accountRepository.getAccountUser()) {
            is Either.Second -> Either.second(accountUser.value)
            is Either.First -> {
                setUserProperties(accountUser.value)
                Either.first(Unit)
            }
        }
    }

    private fun setUserProperties(accountUser: AccountUser) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setUserId(accountUser.id.raw)
        crashlytics.setCustomKey(KEY_COMPANY_ID, accountUser.companyId.raw)
    }

    private fun resetUserProperties() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        // Placeholders replace the ids so reports after logout do not carry the previous user's
        // values.
        crashlytics.setUserId("noUserId")
        crashlytics.setCustomKey(KEY_COMPANY_ID, "noCompanyId")
    }

    companion object {
        private const val KEY_COMPANY_ID = "companyId"
    }
}
