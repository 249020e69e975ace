/*
 * Drives the forgot-password screen through one MutableStateFlow, which is exposed read-only as
 * uiModel. start seeds the state. onValidation marks it loading and then, in the presenter's
 * scope, folds the interactor's answer back into that same state. The two banner callbacks clear
 * the flag or the text that a banner shows, so state changes always go through copy on the latest
 * value.
 */
package com.m360.mobile.login.ui.resetpassword

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.login.core.interactor.ResetPasswordInteractor
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.ui.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Sends the "reset password" e-mail for the address typed.
 */
class ResetPasswordPresenter(
    presenterScope: CoroutineScope,
    private val resetPasswordInteractor: ResetPasswordInteractor,
    private val analyticsManager: AnalyticsManager,
) : CoroutineScope by presenterScope {

    private val _uiModel = MutableStateFlow(ResetPasswordUiModel())
    val uiModel: KmpStateFlow<ResetPasswordUiModel> = KmpStateFlow(_uiModel)

    private val _navigation = MutableSharedFlow<Navigation>()
    val navigation: KmpFlow<Navigation> = KmpFlow(_navigation)

    /**
     * Replaces the whole state instead of copying it, so any earlier loading, sent or field-error
     * value is dropped, and the invalid-link banner text is set only when showResetLinkError is
     * true.
     */
    fun start(login: String, showResetLinkError: Boolean) {
        _uiModel.value = ResetPasswordUiModel(
            mail = login,
            error = if (showResetLinkError) Strings["error_reset_password_link_invalid"] else null,
        )
    }

    fun onValidation(mail: String) {
        // Clears the last outcome before the request, so an old error or success banner does not
        // stay up while loading; the address is stored exactly as typed.
        _uiModel.update { it.copy(mail = mail, isLoading = true, mailError = null, error = null, mailSent = false) }
        launch {
            when (val response = resetPasswordInteractor.execute(mail.trim())) {
                ResetPasswordInteractor.Response.Success -> {
                    // The analytics event is logged only after a successful request.
                    analyticsManager.logEvent("Mobile - Asked for password reset")
                    _uiModel.update { it.copy(isLoading = false, mailSent = true) }
                }
                is ResetPasswordInteractor.Response.Failure -> _uiModel.update {
                    // INVALID_MAIL goes to the field-level mailError, and UNKNOWN goes to the
                    // general error that onErrorBannerClose clears; either way loading stops.
                    when (response.error) {
                        ResetPasswordInteractor.Error.INVALID_MAIL ->
                            it.copy(isLoading = false, mailError = Strings["error_invalid_email_address"])
                        ResetPasswordInteractor.Error.UNKNOWN ->
                            it.copy(isLoading = false, error = Strings["error_occurred"])
                    }
                }
            }
        }
    }

    fun onSuccessBannerClose() {
        _uiModel.update { it.copy(mailSent = false) }
    }

    fun onErrorBannerClose() {
        _uiModel.update { it.copy(error = null) }
    }
}
