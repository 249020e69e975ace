/*
 * Adds the two SSO-login error texts to the shared login error mapping, and each getter reads its
 * string again on every access.
 */
package com.m360.mobile.login.ui.login

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.util.ui.Strings

class SsoLoginErrorUiModelMapper(errorUiModelMapper: ErrorUiModelMapper) : LoginErrorUiModelMapper(errorUiModelMapper) {
    val resignedCompanyError: String get() = Strings["error_login_resigned_company"]
    val noSsoForEmailError: String get() = Strings["error_login_no_sso_for_email"]
}
