/*
 * Supplies seven AccountCreationUiModel states for Compose previews. Each state is built by a
 * @Composable value() call that starts from the shared default model and changes one field:
 * loading, a generic error, an empty first or last name, a too-short password, and the SSO
 * redirect flag.
 */
package com.m360.android.login.ui.accountcreation

import androidx.compose.runtime.Composable
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.accountcreation.model.AccountCreationUiModel
import com.m360.mobile.util.ui.Strings

/**
 * The order of the objects passed here is the order in which the states are offered to a preview.
 */
class AccountCreationProvider : PreviewParams<AccountCreationUiModel>(
    object : PreviewParams.Data<AccountCreationUiModel> {
        @Composable
        override fun value(): AccountCreationUiModel = default
    },
    object : PreviewParams.Data<AccountCreationUiModel> {
        @Composable
        override fun value(): AccountCreationUiModel =
            default.copy(isLoading = true)
    },
    object : PreviewParams.Data<AccountCreationUiModel> {
        @Composable
        override fun value(): AccountCreationUiModel = default.copy(
            undefinedError = Strings.get("error_should_give_explicit_consent"),
        )
    },
    object : PreviewParams.Data<AccountCreationUiModel> {
        @Composable
        override fun value(): AccountCreationUiModel = default.copy(
            firstNameError = Strings.get("account_creation_empty_field"),
        )
    },
    object : PreviewParams.Data<AccountCreationUiModel> {
        @Composable
        override fun value(): AccountCreationUiModel = default.copy(
            lastNameError = Strings.get("account_creation_empty_field"),
        )
    },
    object : PreviewParams.Data<AccountCreationUiModel> {
        @Composable
        override fun value(): AccountCreationUiModel = default.copy(
            passwordError = Strings.format("account_creation_password_too_short_formatted", 42),
        )
    },
    object : PreviewParams.Data<AccountCreationUiModel> {
        @Composable
        override fun value(): AccountCreationUiModel = default.copy(
            goToSso = true,
        )
    },
)
