/*
 * Builds the SSO login screen. The outer composable gets a presenter through presenterInViewModel,
 * collects its UI model as state, and passes that state plus the presenter's handlers into a
 * stateless view. The view nests the login input inside a bottom sheet that lists SSO choices.
 * While loading, it overlays a centered loading indicator. A preview renders the view from
 * provider-supplied data.
 */
package com.m360.android.login.ui.login.sso

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.login.R
import com.m360.android.login.ui.login.component.ContinueLoginLayout
import com.m360.android.util.presenterInViewModel
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.navigation.LoginNavigator
import com.m360.mobile.login.ui.login.LoginSsoUiModel
import com.m360.mobile.login.ui.login.SsoLoginPresenter
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun SsoLoginScreen(
    onBack: () -> Unit
) {
    // The navigator comes from Koin and is used only by the navigation binding below.
    val navigator = koinInject<LoginNavigator>()
    // Koin builds the presenter with the supplied scope as its parameter, and the presenter is
    // then started with start(). Each navigation target it emits goes to the navigator.
    // collectLatest cancels an unfinished navigate call when a newer target arrives.
    val presenter = presenterInViewModel(
        createPresenter = { scope ->
            get<SsoLoginPresenter> { parametersOf(scope) }
        },
        startPresenter = { start() },
        bindNavigations = listOf { navigation.collectLatest { target -> navigator.navigate(target) } }
    )
    // Each new UI model emitted by the presenter triggers recomposition of the view below.
    val uiModel by presenter.uiModel.collectAsState()

    SsoLoginView(
        uiModel = uiModel,
        onBack = onBack,
        onSsoSelected = presenter::onSsoSelected,
        onSsoSelectionClosed = presenter::onSsoSelectionClosed,
        onLoginChange = presenter::onLoginInputChanged,
        onLoginForSsoEntered = presenter::onConfirm
    )
}

@Composable
fun SsoLoginView(
    uiModel: LoginSsoUiModel,
    onBack: () -> Unit,
    onSsoSelected: (String) -> Unit,
    onSsoSelectionClosed: () -> Unit,
    onLoginChange: (String) -> Unit,
    onLoginForSsoEntered: () -> Unit
) {
    Box {
        // showSsoSelector drives whether the sheet is shown. Dismissing the sheet reports to
        // onSsoSelectionClosed rather than hiding it locally.
        SsoModalBottomSheet(
            ssos = uiModel.ssos,
            showSelectSso = uiModel.showSsoSelector,
            onSsoSelected = onSsoSelected,
            onDismissRequest = onSsoSelectionClosed
        ) {
            ContinueLoginLayout(
                title = stringResource(id = R.string.sso_login_title),
                onBack = onBack
            ) {
                // Field editing is disabled while loading, but the button's state follows
                // nextEnabled on its own. The bare true is passed positionally between named
                // arguments.
                SsoInputLogin(
                    login = uiModel.login,
                    error = uiModel.error,
                    enabled = !uiModel.isLoading,
                    inputLoginButtonEnabled = uiModel.nextEnabled,
                    knownLogins = uiModel.knownLogins,
                    onCurrentDataChanged = onLoginChange,
                    onInputLoginButtonClick = onLoginForSsoEntered,
                    true,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }
        }

        // The indicator is declared after the sheet inside the Box, so it draws on top of it.
        if (uiModel.isLoading) {
            LoadingView(modifier = Modifier.align(Alignment.Center))
        }
    }
}

@Composable
private fun SmallPhonePreview(
    @PreviewParameter(SsoLoginProvider::class) data: PreviewParams.Data<LoginSsoUiModel>
) {
    SsoLoginPreview(data)
}
