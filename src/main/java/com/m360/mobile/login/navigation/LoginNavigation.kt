/*
 * Groups the login-flow navigation requests in a sealed hierarchy, so a LoginNavigator can handle
 * every case with an exhaustive when.
 */
package com.m360.mobile.login.navigation

import com.m360.mobile.util.navigation.Navigation

sealed class LoginNavigation : Navigation() {
    /**
     * Every field has a default, so Login() clears the back stack and shows no expired-magic-link
     * notice.
     */
    data class Login(
        val requestCode: Int? = null,
        val clearBackStack: Boolean = true,
        val ssoLogoutRedirect: String? = null,
        val showExpiredMagicLink: Boolean = false,
        val companyId: String? = null,
    ) : LoginNavigation()

    data class ChangeForgottenPassword(val login: String) : LoginNavigation()

    data class RefreshPassword(val login: String) : LoginNavigation()

    data class Sso(val ssoUrl: String) : LoginNavigation()
}
