/*
 * Hosts the reset-password screen, forwarding user actions to a ResetPasswordPresenter and
 * rendering what it emits. The presenter is built from the Koin scope with the given scope and
 * started with the login and error flag read from the launching intent. Two collectors connect it
 * back: uiModel emissions replace the Compose state, and navigation emissions reach
 * LoginNavigator. The typed mail is held locally and sent to the presenter only when Send is
 * pressed.
 */
package com.m360.android.login.ui.resetpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.m360.android.login.ui.M360LoginTheme
import com.m360.android.util.extra
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.login.navigation.LoginNavigator
import com.m360.mobile.login.ui.resetpassword.ResetPasswordPresenter
import com.m360.mobile.login.ui.resetpassword.ResetPasswordUiModel
import com.m360.mobile.util.navigation.Navigation

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

public class ResetPasswordActivity : AppCompatActivity() {

    /**
     * Both values come from intent extras, so launch through newIntent, which always writes both
     * keys.
     */
    private val showResetLinkError: Boolean by extra(ARG_SHOW_RESET_LINK_ERROR)
    private val login: String by extra(ARG_LOGIN)

    private val navigator: LoginNavigator by inject()

    private val presenter: ResetPasswordPresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<ResetPasswordPresenter> { parametersOf(scope) } },
        startPresenter = { start(login, showResetLinkError) },
        { presenter -> presenter.uiModel.collect { updateUiModel(it) } },
        { presenter -> presenter.navigation.collect { navigate(it) } },
    )

    /**
     * Compose state, so assigning either property recomposes ResetPasswordView.
     */
    private var uiModel by mutableStateOf(ResetPasswordUiModel())
    /**
     * Updated on every keystroke and passed to onValidation on Send; each uiModel emission
     * overwrites it with uiModel.mail.
     */
    private var mail by mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            M360LoginTheme {
                ResetPasswordView(
                    mail = mail,
                    uiModel = uiModel,
                    onLoginPressed = { this.navigate(LoginNavigation.Login()) },
                    onMailChanged = { mail = it },
                    onSendClicked = { presenter.onValidation(mail) },
                    onSuccessBannerCloseClicked = { presenter.onSuccessBannerClose() },
                    onErrorBannerCloseClicked = { presenter.onErrorBannerClose() },
                )
            }
        }
    }

    /**
     * Only LoginNavigation values reach the navigator; any other Navigation is ignored.
     */
    private fun navigate(navigation: Navigation) {
        if (navigation is LoginNavigation) {
            navigator.navigate(navigation)
        }
    }

    private fun updateUiModel(uiModel: ResetPasswordUiModel) {
        this.uiModel = uiModel
        mail = uiModel.mail
    }

    public companion object {
        private const val ARG_LOGIN = "login"
        private const val ARG_SHOW_RESET_LINK_ERROR = "showResetLinkError"

        /**
         * login defaults to an empty string when the caller has none to prefill.
         */
        public fun newIntent(
            context: Context,
            showResetLinkError: Boolean,
            login: String = "",
        ): Intent = Intent(context, ResetPasswordActivity::class.java)
            .putExtra(ARG_SHOW_RESET_LINK_ERROR, showResetLinkError)
            .putExtra(ARG_LOGIN, login)
    }
}
