/*
 * Builds the login screen model and its user-facing texts from account data, taking every string
 * from the Strings lookup. mapStart copies the default model and fills in the SSO title, buttons,
 * known logins and visibility flags, while login, password and state keep their defaults. The
 * error properties and getErrorMessage supply texts that callers can place in the model's error
 * field.
 */
package com.m360.mobile.login.ui.old

import com.m360.mobile.account.core.entity.Sso
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.ui.Strings

class OLD_LoginUiModelMapper(
    private val errorUiModelMapper: ErrorUiModelMapper,
) {

    fun mapStart(
        ssos: List<Sso>,
        knownLogins: List<String>,
        selfRegistrationVisible: Boolean,
        isPasswordLoginVisible: Boolean,
        isOffline: Boolean,
    ): OLD_LoginUiModel {
        // A custom title is only used when exactly one SSO is available
        val title = ssos.singleOrNull()?.customTexts?.title
            ?: Strings.get("log_in_sso_title")
        return OLD_LoginUiModel.DEFAULT.copy(
            ssoTitle = title,
            ssos = mapSsos(ssos),
            knownLogins = knownLogins,
            selfRegistrationVisible = selfRegistrationVisible,
            isPasswordLoginVisible = isPasswordLoginVisible,
            isOffline = isOffline,
        )
    }

    fun mapSsos(ssos: List<Sso>): List<OLD_LoginUiModel.SsoButton> {
        return ssos.map { sso ->
            sso.toButton()
        }
    }

    /**
     * Uses the SSO's custom button text if one is set, otherwise the log_in_sso template formatted
     * with the group name.
     */
    private fun Sso.toButton(): OLD_LoginUiModel.SsoButton {
        return OLD_LoginUiModel.SsoButton(
            identityProviderUrl,
            customTexts?.buttonText ?: Strings.format("log_in_sso", groupName),
        )
    }

    val noSsoForEmailError get() = Strings.get("error_login_no_sso_for_email")

    val resignedCompanyError get() = Strings.get("error_login_resigned_company")

    val emptyLoginError get() = Strings.get("error_empty_login")

    val wrongPasswordError get() = Strings.get("error_email_username_or_password")

    val noOfflineDataError get() = Strings.get("error_offline_mode_user_alert")

    val loginConflictError get() = Strings.get("error_login_conflict")

    /**
     * A null error gives the generic error_occurred text; otherwise the text is the description
     * from ErrorUiModelMapper.
     */
    fun getErrorMessage(error: M360Error?) = error
        ?.let { errorUiModelMapper.mapError(it).errorDescription }
        ?: Strings.get("error_occurred")
}
