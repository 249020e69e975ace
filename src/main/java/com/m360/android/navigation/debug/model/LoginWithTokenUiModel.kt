package com.m360.android.navigation.debug.model

/**
 * State of the token login field: the typed token and the progress of the login it starts.
 */
data class LoginWithTokenUiModel(
    val token: String,
    val isLoading: Boolean,
    val isError: Boolean,
    val isSuccess: Boolean,
) {
    val isInProgress: Boolean get() = isLoading

    /** The login button is offered once a token is typed. */
    val isEnabled: Boolean get() = token.isNotEmpty()

    /** A new token clears the previous result. */
    fun loginTokenUpdate(token: String): LoginWithTokenUiModel =
        copy(token = token, isLoading = false, isError = false, isSuccess = false)

    fun loginWithTokenStarted(): LoginWithTokenUiModel =
        copy(isLoading = true, isError = false, isSuccess = false)

    fun loginWithTokenFailed(): LoginWithTokenUiModel =
        copy(isLoading = false, isError = true, isSuccess = false)
}
