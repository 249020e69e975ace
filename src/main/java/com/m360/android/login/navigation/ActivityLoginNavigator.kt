/*
 * Maps each LoginNavigation case to an activity start from the held ComponentActivity. Sign-in can
 * open three ways: for a result when a request code is set, as a fresh task that wipes the back
 * stack when asked, or as a plain start. The password cases open the reset or change screens, and
 * SSO hands its URL to whichever app handles a VIEW intent.
 */
package com.m360.android.login.navigation

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import com.m360.android.login.ui.changepassword.ChangePasswordActivity
import com.m360.android.login.ui.login.LoginActivity
import com.m360.android.login.ui.resetpassword.ResetPasswordActivity
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.login.navigation.LoginNavigator

/**
 * Opens the sign-in screens from [activity]; an SSO sign-in opens the identity provider's page in
 * the browser.
 */
class ActivityLoginNavigator(private val activity: ComponentActivity) : LoginNavigator {

    override fun navigate(navigation: LoginNavigation) {
        when (navigation) {
            is LoginNavigation.Login -> {
                val intent = LoginActivity.newIntent(
                    context = activity,
                    ssoLogoutRedirect = navigation.ssoLogoutRedirect,
                    showExpiredMagicLinkError = navigation.showExpiredMagicLink,
                    companyId = navigation.companyId,
                )
                val requestCode = navigation.requestCode
                // A request code takes precedence over clearBackStack, so the result path never
                // adds the clearing flags.
                if (requestCode != null) {
                    @Suppress("DEPRECATION")
                    activity.startActivityForResult(intent, requestCode)
                } else {
                    if (navigation.clearBackStack) {
                        // NEW_TASK together with CLEAR_TASK finishes every activity in the task
                        // before sign-in starts, so back cannot return to earlier screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    activity.startActivity(intent)
                }
            }
            is LoginNavigation.ChangeForgottenPassword ->
                activity.startActivity(ResetPasswordActivity.newIntent(activity, showResetLinkError = false, login = navigation.login))
            is LoginNavigation.RefreshPassword ->
                activity.startActivity(ChangePasswordActivity.newIntent(activity))
            is LoginNavigation.Sso ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(navigation.ssoUrl)))
        }
    }
}
