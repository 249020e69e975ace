/*
 * Shows the change-password screen by collecting the presenter's UI model into a Compose view and
 * passing user actions back to the presenter's methods. The presenter is fetched from the Koin
 * scope with a view-model scope as its parameter. Its navigation targets are split by type: home
 * destinations go to the home navigator, URLs to the external navigator.
 */
package com.m360.android.login.ui.changepassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.m360.android.login.ui.M360LoginTheme
import com.m360.android.util.navigator.AndroidExternalNavigator
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.home.navigation.HomeNavigator
import com.m360.mobile.login.ui.changepassword.ChangePasswordPresenter
import com.m360.mobile.util.navigation.ExternalNavigation
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ChangePasswordActivity : AppCompatActivity() {
    private val homeNavigator by inject<HomeNavigator>()

    // The presenter lives in a view model; its navigation events are forwarded to navigate().
    private val presenter: ChangePasswordPresenter by presenterInViewModel(
        { scope -> getKoinScope().get<ChangePasswordPresenter> { parametersOf(scope) } },
        { start() },
        { navigation.collect { this@ChangePasswordActivity.navigate(it) } },
    )

    private val externalNavigator = AndroidExternalNavigator(this)

    companion object {
        // Builds an explicit intent with no extras, since the screen needs no input.
        fun newIntent(context: Context): Intent =
            Intent(context, ChangePasswordActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // collectAsState redraws the view each time the presenter emits a new UI model.
            val uiModel by presenter.uiModel.collectAsState()
            M360LoginTheme {
                ChangePasswordView(
                    uiModel,
                    presenter::onPasswordsValidation,
                    presenter::onOldPasswordUpdate,
                    presenter::onLink,
                    presenter::onCookiePolicy
                )
            }
        }
    }

    /**
     * The target is untyped, so a value that is neither a HomeNavigation nor an
     * ExternalNavigation.Url passes through both checks and is ignored.
     */
    private fun navigate(target: Any) {
        when (target) {
            is HomeNavigation -> {
                homeNavigator.navigate(target)
                // Finishing removes this screen from the back stack, so pressing back from home
                // does not return here.
                finish()
            }
        }
        when (target) {
            is ExternalNavigation.Url -> externalNavigator.navigate(target)
        }
    }
}
