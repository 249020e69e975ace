/*
 * Shows the password login screen by connecting a PasswordLoginPresenter to a stateless Compose
 * view. PasswordLoginScreen takes the presenter from a view model, starts it with the company id,
 * and sends its navigation events to the login or home navigator injected through Koin. It
 * collects the presenter's ui model as Compose state and passes that model, along with the
 * presenter's handlers, to PasswordLoginView. The view draws the credential inputs under a titled
 * layout with a back action, and shows a centered loading indicator while a request is running.
 */
package com.m360.android.login.ui.login.password

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.login.R
import com.m360.android.login.ui.login.component.ContinueLoginLayout
import com.m360.android.util.presenterInViewModel
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.home.navigation.HomeNavigator
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.login.navigation.LoginNavigator
import com.m360.mobile.login.ui.login.LoginPasswordUiModel
import com.m360.mobile.login.ui.login.PasswordLoginPresenter
import com.m360.mobile.util.log.report

import kotlinx.coroutines.flow.collectLatest

import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun PasswordLoginScreen(
    companyId: String?,
    onBack: () -> Unit
) {
    val navigator = koinInject<LoginNavigator>()
    val homeNavigator = koinInject<HomeNavigator>()

    // Routes each navigation event to the navigator that handles its type
    fun navigate(navigation: Any) {
        // Only LoginNavigation and HomeNavigation events are routed to a navigator; any other
        // value is passed to report as an Error instead.
        when (navigation) {
            is LoginNavigation -> navigator.navigate(navigation)
            is HomeNavigation -> homeNavigator.navigate(navigation)
            else -> report(Error("Unexpect navigation $navigation"))
        }
    }

    // The presenter is resolved from Koin with the given scope as its parameter and started with
    // companyId, which may be null; its navigation flow is collected with collectLatest so each
    // event reaches navigate.
    val presenter = presenterInViewModel<PasswordLoginPresenter>(
        { scope -> get { parametersOf(scope) } },
        { start(companyId) },
        bindNavigations = listOf({ navigation.collectLatest(::navigate) })
    )
    // Delegating to collectAsState makes the view recompose whenever the presenter publishes a new
    // ui model.
    val uiModel by presenter.uiModel.collectAsState()

    PasswordLoginView(
        uiModel = uiModel,
        onBack = onBack,
        onLoginClicked = presenter::onConfirm,
        onLoginChange = presenter::onLoginInputChanged,
        onPasswordChange = presenter::onPasswordInputChanged,
        onForgotPassword = presenter::onForgotPassword
    )
}

@Composable
fun PasswordLoginView(
    uiModel: LoginPasswordUiModel,
    onBack: () -> Unit,
    onLoginClicked: () -> Unit,
    onLoginChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onForgotPassword: () -> Unit
) {
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        ContinueLoginLayout(
            stringResource(R.string.password_login_title),
            onBack
        ) {
            // The inputs are marked changeable only when nothing is loading; for example,
            // isLoading true gives isContentEnabled false.
            val isContentEnabled = !uiModel.isLoading
            InputLoginPassword(
                password = uiModel.password,
                login = uiModel.login,
                error = uiModel.error,
                isOffline = uiModel.isOffline,
                isButtonEnabled = uiModel.isInputPasswordButtonEnabled,
                isChangeableFields = isContentEnabled,
                knownLogins = uiModel.knownLogins,
                onConfirm = onLoginClicked,
                onLoginChange = onLoginChange,
                onPasswordChange = onPasswordChange,
                onForgotPassword = onForgotPassword
            )
        }
        // Because this is drawn after the layout in the same Box, the indicator sits on top of the
        // form, centered rather than at TopStart.
        if (uiModel.isLoading) {
            LoadingView(Modifier.align(Alignment.Center))
        }
    }
}

/**
 * The preview renders sample ui models from PasswordLoginProvider through PasswordLoginPreview.
 */
@Preview
@Composable
private fun SmallPhonePreview(
    @PreviewParameter(PasswordLoginProvider::class) data: PreviewParams.Data<LoginPasswordUiModel>
) = PasswordLoginPreview(data)
