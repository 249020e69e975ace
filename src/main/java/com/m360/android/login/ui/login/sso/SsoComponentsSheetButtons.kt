package com.m360.android.login.ui.login.sso

import com.m360.mobile.login.ui.login.SsoButtonUiModel

/**
 * The SSO providers shown by the SsoComponentsSheet preview.
 */
internal val buttons: List<SsoButtonUiModel> = listOf(
    SsoButtonUiModel(url = "http://google.com", text = "GOOGLE SSO."),
    SsoButtonUiModel(url = "http://google.com", text = "360 SSO."),
)
