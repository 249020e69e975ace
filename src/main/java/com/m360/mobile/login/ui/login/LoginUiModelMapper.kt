/*
 * Builds the login screen's start state from the available SSO entries and the visibility, offline
 * and loading flags. The state field keeps its START default.
 */
package com.m360.mobile.login.ui.login

import com.m360.mobile.account.core.entity.Sso
import com.m360.mobile.util.ui.Strings

class LoginUiModelMapper {
    private val ssoButtonMapper = SsoButtonUiModelMapper()

    /**
     * The title comes from the SSO's custom texts only when exactly one SSO exists. With zero or
     * several SSOs, or a null title, the localized default string is used.
     */
    fun mapStart(
        ssos: List<Sso>,
        selfRegistrationVisible: Boolean,
        isPasswordLoginVisible: Boolean,
        isOffline: Boolean,
        isMagicLinkAvailable: Boolean,
        isLoading: Boolean,
    ) = LoginUiModel(
        ssoTitle = ssos.singleOrNull()?.customTexts?.title
            ?: Strings.get("log_in_sso_title"),
        ssos = ssoButtonMapper.map(ssos),
        selfRegistrationVisible = selfRegistrationVisible,
        isPasswordLoginVisible = isPasswordLoginVisible,
        isOffline = isOffline,
        isMagicLinkAvailable = isMagicLinkAvailable,
        isLoading = isLoading,
    )
}
