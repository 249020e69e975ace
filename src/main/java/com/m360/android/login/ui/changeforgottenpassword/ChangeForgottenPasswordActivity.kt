/*
 * Shows the screen where a user sets a new password after a forgotten-password reset. The reset
 * token comes from the launching intent and is passed to the presenter's start call. The presenter
 * comes from the Koin scope and is held in a ViewModel. Compose renders the presenter's uiModel
 * and sends each input and error action back to presenter methods. The presenter's home,
 * reset-password and login navigation flows are handed to injected navigators.
 */
package com.m360.android.login.ui.changeforgottenpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.m360.android.login.ui.M360LoginTheme
import com.m360.android.util.extra
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.home.navigation.HomeNavigator
import com.m360.mobile.login.navigation.LoginNavigator
import com.m360.mobile.login.navigation.ResetPasswordNavigator
import com.m360.mobile.login.ui.changeforgottenpassword.ChangeForgottenPasswordPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ChangeForgottenPasswordActivity : AppCompatActivity() {

    /**
     * Read lazily from the intent extras under EXTRA_RESET_TOKEN, the key that createIntent
     * writes.
     */
    private val resetToken: String by extra(EXTRA_RESET_TOKEN)
    private val homeNavigator: HomeNavigator by inject()
    private val resetPasswordNavigator: ResetPasswordNavigator by inject()
    private val loginNavigator: LoginNavigator by inject()

    // Presenter lives in a ViewModel; the navigation flows are collected while the activity is bound.
    private val presenter by presenterInViewModel<ChangeForgottenPasswordPresenter>(
        createPresenter = { scope -> getKoinScope().get { parametersOf(scope) } },
        startPresenter = { start(resetToken = resetToken) },
        { homeNavigation.collect(homeNavigator::navigate) },
        { resetPasswordNavigation.collect(resetPasswordNavigator::navigate) },
        listOf { loginNavigation.collect(loginNavigator::navigate) },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // collectAsState on this StateFlow starts from its current value, and each new
            // emission recomposes the view below.
            val uiModel by presenter.uiModel.collectAsState()
            M360LoginTheme {
                ChangeForgottenPasswordView(
                    uiModel = uiModel,
                    onPasswordChanged = presenter::onPasswordChanged,
                    onConfirmedPasswordChanged = presenter::onConfirmedPasswordChanged,
                    onConfirmation = presenter::onConfirmation,
                    onErrorActionClick = presenter::onErrorAction,
                    onErrorClosed = presenter::onClosingError,
                )
            }
        }
    }

    companion object {
        private const val EXTRA_RESET_TOKEN = "resetToken"

        /**
         * Stores the token under the same key the resetToken delegate reads, so the token reaches
         * the presenter's start call.
         */
        fun createIntent(context: Context, resetToken: String): Intent =
            Intent(context, ChangeForgottenPasswordActivity::class.java)
                .putExtra(EXTRA_RESET_TOKEN, resetToken)
    }
}
