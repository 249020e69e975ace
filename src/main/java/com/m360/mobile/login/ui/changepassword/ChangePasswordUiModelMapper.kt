/*
 * Builds the consent text and the per-field error messages for the change-password screen.
 * getConsentMessage wraps up to three legal URLs as bold HTML anchors inside one localized consent
 * sentence. The two getUiModelWithError overloads return a copy of the given ChangePasswordUiModel
 * with one field message set: one overload handles local input-check errors and the other handles
 * interactor responses. getDialogError passes errors to the injected ErrorUiModelMapper, and the
 * mapper keeps no other state.
 */
package com.m360.mobile.login.ui.changepassword

import com.m360.mobile.account.core.interactor.ChangePasswordInteractor
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.login.core.helper.ChangePasswordInputChecker
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.extensions.filterNotNullValues
import com.m360.mobile.util.ui.Strings

internal class ChangePasswordUiModelMapper(private val errorUiModelMapper: ErrorUiModelMapper) {

    fun getConsentMessage(privacyPolicyUrl: String?, mobileTermsOfUseUrl: String, platformTermsOfUseUrl: String?): String {
        // Null URLs are dropped before mapping, and mobileTermsOfUseUrl cannot be null, so at
        // least one link remains. The map keeps insertion order, so the links reach the three-link
        // template as privacy policy, mobile terms, then platform terms. For example, a null
        // privacy URL with both terms URLs set gives two links joined by "and".
        val links = mapOf(
            "prefixed_legal_privacy_policy" to privacyPolicyUrl,
            "prefixed_legal_mobile_terms_of_use" to mobileTermsOfUseUrl,
            "prefixed_legal_terms_of_use" to platformTermsOfUseUrl,
        ).filterNotNullValues().map { (key, url) -> "<a href=\"$url\"><b>${Strings.get(key)}</b></a>" }

        // With two links they are joined by the localized "and"; with three each link goes to its
        // place in a dedicated template; with none the outer message gets an empty string.
        val processedLinks = when (links.size) {
            0 -> ""
            1 -> links.first()
            2 -> links.joinToString(separator = " ${Strings.get("_and_")} ")
            3 -> Strings.format("legal_message_policies_3_policies", *links.toTypedArray())
            else -> ""
        }

        return Strings.format("legal_message_policies", processedLinks)
    }

    /**
     * Only the field that matches the error changes, and the other fields keep their values, so an
     * earlier message stays unless the caller clears it. TermsNotAccepted returns the model
     * unchanged and leaves consentError untouched.
     */
    fun getUiModelWithError(uiModel: ChangePasswordUiModel, error: ChangePasswordInputChecker.Error): ChangePasswordUiModel {
        return when (error) {
            is ChangePasswordInputChecker.Error.OldPasswordTooShort -> uiModel.copy(
                oldPasswordError = Strings.format("account_creation_password_too_short_formatted", error.minimumLength)
            )
            is ChangePasswordInputChecker.Error.OldPasswordTooSimple -> uiModel.copy(
                oldPasswordError = Strings.get("account_creation_password_special_char")
            )
            is ChangePasswordInputChecker.Error.NewPasswordTooShort -> uiModel.copy(
                newPasswordError = Strings.format("account_creation_password_too_short_formatted", error.minimumLength)
            )
            is ChangePasswordInputChecker.Error.NewPasswordTooSimple -> uiModel.copy(
                newPasswordError = Strings.get("account_creation_password_special_char")
            )
            is ChangePasswordInputChecker.Error.NewPasswordMatchOldPassword -> uiModel.copy(
                newPasswordError = Strings.get("account_creation_passeword_shall_be_new")
            )
            is ChangePasswordInputChecker.Error.RepeatNewPasswordDontMatch -> uiModel.copy(
                repeatNewPasswordError = Strings.get("prompt_passwords_dont_match")
            )
            is ChangePasswordInputChecker.Error.TermsNotAccepted -> uiModel
        }
    }

    /**
     * Only these three responses set a field message; any other response returns the model as it
     * is, with no field error added.
     */
    fun getUiModelWithError(uiModel: ChangePasswordUiModel, error: ChangePasswordInteractor.Response): ChangePasswordUiModel {
        return when (error) {
            ChangePasswordInteractor.Response.WrongCurrentPassword -> uiModel.copy(oldPasswordError = Strings.get("error_incorrect_password"))
            ChangePasswordInteractor.Response.InvalidNewPassword -> uiModel.copy(newPasswordError = Strings.get("error_invalid_password"))
            ChangePasswordInteractor.Response.ReusedPassword -> uiModel.copy(newPasswordError = Strings.get("prompt_reused_password"))
            else -> uiModel
        }
    }

    fun getDialogError(error: M360Error): String {
        return errorUiModelMapper.mapError(error).errorDescription
    }
}
