/*
 * Gathers Compose tooling previews for the login screens in one place. Each private function
 * receives sample data from a PreviewParameter provider, wrapped in PreviewParams.Data, and passes
 * it unchanged to that screen's own preview composable, so what gets drawn is decided there.
 * Shared constants fix the device, font scale and UI mode, so every preview renders on the same
 * canvas. Only the start screen is drawn twice, in light and dark mode; the others are drawn once
 * with uiMode 0.
 */
package com.m360.android.login.ui.login

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.content.res.Configuration.UI_MODE_TYPE_NORMAL
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.m360.android.login.ui.accountcreation.AccountCreationPreview
import com.m360.android.login.ui.accountcreation.AccountCreationProvider
import com.m360.android.login.ui.changeforgottenpassword.ChangeForgottenPasswordPreview
import com.m360.android.login.ui.changeforgottenpassword.ChangeForgottenPasswordProvider
import com.m360.android.login.ui.changepassword.ChangePasswordPreview
import com.m360.android.login.ui.changepassword.ChangePasswordProvider
import com.m360.android.login.ui.login.magiclink.MagicLinkContentPreview
import com.m360.android.login.ui.login.magiclink.MagicLinkProvider
import com.m360.android.login.ui.login.password.PasswordLoginPreview
import com.m360.android.login.ui.login.password.PasswordLoginProvider
import com.m360.android.login.ui.login.sso.SsoLoginPreview
import com.m360.android.login.ui.login.sso.SsoLoginProvider
import com.m360.android.login.ui.login.start.LoginProvider
import com.m360.android.login.ui.login.start.StartLoginPreview
import com.m360.android.login.ui.resetpassword.ResetPasswordPreview
import com.m360.android.login.ui.resetpassword.ResetPasswordProvider
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.accountcreation.model.AccountCreationUiModel
import com.m360.mobile.login.ui.changeforgottenpassword.ChangeForgottenPasswordUiModel
import com.m360.mobile.login.ui.changepassword.ChangePasswordUiModel
import com.m360.mobile.login.ui.login.LoginPasswordUiModel
import com.m360.mobile.login.ui.login.LoginSsoUiModel
import com.m360.mobile.login.ui.login.LoginUiModel
import com.m360.mobile.login.ui.login.MagicLinkUiModel
import com.m360.mobile.login.ui.resetpassword.ResetPasswordUiModel

/**
 * Zero sets no night or type bits, so these previews fall back to the tooling's default
 * configuration.
 */
private const val uiMode = 0
/**
 * Same value as uiMode; only the start preview uses this name, as the light counterpart of
 * uiModeDark.
 */
private const val uiModeNormal = 0
/**
 * A scale of 1 draws text at its unenlarged size, so layouts are checked without accessibility
 * scaling.
 */
private const val fontScale = 1f
/**
 * A 360 by 640 dp screen at 420 dpi, which is 945 by 1680 pixels since each dp is 420/160 = 2.625
 * px.
 */
private const val device = "spec:id=reference_phone,shape=Normal,width=360,height=640,unit=dp,dpi=420"
/**
 * The night and type flags are separate bit fields, so OR-ing them keeps both: 0x20 or 0x01 gives
 * 0x21.
 */
private const val uiModeDark = UI_MODE_NIGHT_YES or UI_MODE_TYPE_NORMAL

/**
 * Two Preview annotations on one function produce two renderings, light then dark, each repeated
 * for every value the provider yields.
 */
@Preview(name = "start", showBackground = true, showSystemUi = false, uiMode = uiModeNormal, fontScale = fontScale, device = device)
@Preview(name = "start", showBackground = true, showSystemUi = false, uiMode = uiModeDark, fontScale = fontScale, device = device)
@Composable
private fun StartPreview(@PreviewParameter(provider = LoginProvider::class) data: PreviewParams.Data<Pair<LoginUiModel, Boolean>>) {
    StartLoginPreview(data)
}

/**
 * Like every preview below it, this one has a single annotation and therefore shows only the
 * default mode.
 */
@Preview(name = "sso", showBackground = true, showSystemUi = false, uiMode = uiMode, fontScale = fontScale, device = device)
@Composable
private fun SsoPreview(@PreviewParameter(provider = SsoLoginProvider::class) data: PreviewParams.Data<LoginSsoUiModel>) {
    SsoLoginPreview(data)
}

@Preview(name = "password", showBackground = true, showSystemUi = false, uiMode = uiMode, fontScale = fontScale, device = device)
@Composable
private fun PasswordPreview(@PreviewParameter(provider = PasswordLoginProvider::class) data: PreviewParams.Data<LoginPasswordUiModel>) {
    PasswordLoginPreview(data)
}

@Preview(name = "magicLink", showBackground = true, showSystemUi = false, uiMode = uiMode, fontScale = fontScale, device = device)
@Composable
private fun MagicLinkPreview(@PreviewParameter(provider = MagicLinkProvider::class) data: PreviewParams.Data<MagicLinkUiModel>) {
    MagicLinkContentPreview(data)
}

@Preview(name = "change", showBackground = true, showSystemUi = false, uiMode = uiMode, fontScale = fontScale, device = device)
@Composable
private fun ChangePreview(@PreviewParameter(provider = ChangePasswordProvider::class) data: PreviewParams.Data<ChangePasswordUiModel>) {
    ChangePasswordPreview(data)
}

@Preview(name = "change forgotten", showBackground = true, showSystemUi = false, uiMode = uiMode, fontScale = fontScale, device = device)
@Composable
private fun ChangeForgottenPreview(@PreviewParameter(provider = ChangeForgottenPasswordProvider::class) data: PreviewParams.Data<ChangeForgottenPasswordUiModel>) {
    ChangeForgottenPasswordPreview(data)
}

@Preview(name = "account", showBackground = true, showSystemUi = false, uiMode = uiMode, fontScale = fontScale, device = device)
@Composable
private fun AccountPreview(@PreviewParameter(provider = AccountCreationProvider::class) data: PreviewParams.Data<AccountCreationUiModel>) {
    AccountCreationPreview(data)
}

/**
 * The provider class sets how many reset previews appear, one per value in its sequence.
 */
@Preview(name = "reset", showBackground = true, showSystemUi = false, uiMode = uiMode, fontScale = fontScale, device = device)
@Composable
private fun ResetPreview(@PreviewParameter(provider = ResetPasswordProvider::class) data: PreviewParams.Data<ResetPasswordUiModel>) {
    ResetPasswordPreview(data)
}
