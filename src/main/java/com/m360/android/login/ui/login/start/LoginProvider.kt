/*
 * Supplies the start-login preview cases as lambdas, each producing a login UI model paired with
 * the magic-link-error flag that StartLoginPreview reads.
 */
package com.m360.android.login.ui.login.start

import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.login.LoginUiModel

/**
 * Only the last case sets the flag to true; the others vary loading, self-registration, password
 * and SSO states.
 */
class LoginProvider : PreviewParams<Pair<LoginUiModel, Boolean>>(
    { LoginUiModel.default("id") to false },
    { default_ to false },
    { default_.copy(selfRegistrationVisible = true, isLoading = true) to false },
    { default_.copy(isLoading = true, isPasswordLoginVisible = true) to false },
    { sso to false },
    { ssos to false },
    { default_ to true }
)
