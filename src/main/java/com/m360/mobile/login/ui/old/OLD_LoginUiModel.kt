/*
 * Immutable state of the login screen: SSO buttons and their shared title, the typed and
 * previously known logins, the password, button and section visibility flags, the current step and
 * optional error, loading and offline flags.
 */
package com.m360.mobile.login.ui.old

data class OLD_LoginUiModel(
    val ssoTitle: String,
    val ssos: List<SsoButton>,
    val login: String,
    val knownLogins: List<String>,
    val password: String,
    val isInputPasswordButtonEnabled: Boolean,
    val isInputLoginButtonEnabled: Boolean,
    val selfRegistrationVisible: Boolean,
    val isPasswordLoginVisible: Boolean,
    val state: State,
    val error: String? = null,
    val isLoading: Boolean = false,
    val showSelectSso: Boolean = false,
    val isOffline: Boolean = false,
) {

    data class SsoButton(
        val url: String,
        val text: String,
    )

    enum class State {
        START, SSO, LOGIN_PASSWORD,
    }

    companion object {
        /**
         * Base state that other models are copied from: empty texts and lists, every flag false,
         * step START and no error.
         */
        val DEFAULT = OLD_LoginUiModel(
            ssoTitle = "",
            ssos = emptyList(),
            login = "",
            knownLogins = emptyList(),
            password = "",
            isInputPasswordButtonEnabled = false,
            isInputLoginButtonEnabled = false,
            selfRegistrationVisible = false,
            isPasswordLoginVisible = false,
            state = State.START,
        )
    }
}
