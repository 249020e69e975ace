/*
 * Holds the immutable state of the login screen. Every field has a default except magic-link
 * availability, which default() derives from whether a company id is given.
 */
package com.m360.mobile.login.ui.login

data class LoginUiModel(
    val ssoTitle: String = "",
    val ssos: List<SsoButtonUiModel> = emptyList(),
    val selfRegistrationVisible: Boolean = false,
    val isPasswordLoginVisible: Boolean = false,
    val state: State = State.START,
    val isOffline: Boolean = false,
    val isMagicLinkAvailable: Boolean,
    val isLoading: Boolean = false,
    val isSsoGroupIdMissing: Boolean = false,
) {
    companion object {
        fun default(companyId: String? = null) = when {
            // With no company id, magic link is offered. Any non-null id turns it off, even an
            // empty one.
            companyId == null -> LoginUiModel(isMagicLinkAvailable = true)
            else -> LoginUiModel(isMagicLinkAvailable = false)
        }
    }

    enum class State {
        START, SSO, LOGIN_PASSWORD, MAGIC_LINK
    }
}
