/*
 * Connects the network layer's token storage to the stored account authentication, and logs the
 * user out when authentication fails. Tokens are read and written through the Authentication held
 * by the repository, which is fetched through the Provider on each access. On a failure during a
 * signed-in session, the stored authentication is cleared, and the landing screen is opened only
 * while the app is in the foreground.
 */
package com.m360.android.util

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.m360.android.navigation.landing.view.LandingActivity
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.entity.Authentication
import com.m360.mobile.util.network.ApiTokens
import com.m360.mobile.util.network.AuthenticationDelegate
import javax.inject.Provider

internal class LogoutAuthenticationDelegate(
    private val context: Context,
    private val accountRepository: Provider<AccountRepository>,
) : AuthenticationDelegate {

    override var apiTokens: ApiTokens?
        get() = authentication?.apiTokens
        set(value) {
            val authentication = authentication
            // Tokens are only replaced while a session with tokens exists
            if (authentication?.apiTokens != null) {
                accountRepository.get().setAuthentication(authentication.copy(apiTokens = value))
            }
        }

    /**
     * Re-read from the repository on every access, so it reflects changes made elsewhere.
     */
    private val authentication: Authentication? get() = accountRepository.get().getAuthentication()

    override fun onAuthenticationFailed() {
        // Does nothing without a mail or tokens, for example on a repeated failure after this
        // method has already cleared the authentication.
        if (authentication?.mail.isNullOrEmpty() || apiTokens == null) {
            return
        }

        accountRepository.get().setAuthentication(null)

        // The process is STARTED only while some activity is visible; in the background the
        // session is cleared but no screen is launched.
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val intent = LandingActivity.newIntent(context)
            context.startActivity(intent)
        }
    }
}
