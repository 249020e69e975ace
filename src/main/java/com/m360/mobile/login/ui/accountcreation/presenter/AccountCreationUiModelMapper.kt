/*
 * Turns account-creation validation errors and interactor failures into localized messages for the
 * account creation screen. getUiModel gives each of first name, last name and password one
 * optional message in an AccountCreationUiModel, where null means that field has no error.
 * getError and getInvalidTokenError return single message strings. Every text is looked up by key
 * through Strings, and the mapper holds no state.
 */
package com.m360.mobile.login.ui.accountcreation.presenter

import com.m360.mobile.login.core.interactor.CreateAccountInputChecker
import com.m360.mobile.login.core.interactor.CreateAccountInteractor
import com.m360.mobile.login.ui.accountcreation.model.AccountCreationUiModel
import com.m360.mobile.util.ui.Strings

class AccountCreationUiModelMapper {

    fun getUiModel(errors: List<CreateAccountInputChecker.Error>): AccountCreationUiModel {
        return AccountCreationUiModel(
            errors.getFirstNameError(),
            errors.getLastNameError(),
            errors.getPasswordError(),
        )
    }

    private fun List<CreateAccountInputChecker.Error>.getFirstNameError(): String? {
        return if (this.contains(CreateAccountInputChecker.Error.FirstNameEmpty)) {
            Strings.get("account_creation_empty_field")
        } else {
            null
        }
    }

    private fun List<CreateAccountInputChecker.Error>.getLastNameError(): String? {
        return if (this.contains(CreateAccountInputChecker.Error.LastNameEmpty)) {
            Strings.get("account_creation_empty_field")
        } else {
            null
        }
    }

    private fun List<CreateAccountInputChecker.Error>.getPasswordError(): String? {
        // A PasswordTooSimple error outranks a too-short one, so only one password message is
        // shown. Only the first PasswordTooShort in the list supplies minimumLength; for example,
        // a minimumLength of 8 is formatted into the too-short template as 8.
        val passwordTooShort = this.filterIsInstance<CreateAccountInputChecker.Error.PasswordTooShort>().firstOrNull()
        return when {
            this.contains(CreateAccountInputChecker.Error.PasswordTooSimple) -> Strings.get("account_creation_password_special_char")
            passwordTooShort != null -> Strings.format("account_creation_password_too_short_formatted", passwordTooShort.minimumLength)
            else -> null
        }
    }

    fun getInvalidTokenError() = Strings.get("invalid_or_expired_link_error")

    /**
     * The when has no else branch, so adding a value to CreateAccountInteractor.Error stops this
     * from compiling until it gets a key. INVALID_PASSWORD shares its key with the local
     * PasswordTooSimple message.
     */
    fun getError(error: CreateAccountInteractor.Error): String {
        return Strings.get(
            when (error) {
                CreateAccountInteractor.Error.USER_ALREADY_EXISTS -> "account_creation_users_already_exists"
                CreateAccountInteractor.Error.INVALID_PASSWORD -> "account_creation_password_special_char"
                CreateAccountInteractor.Error.INVITATION_NO_LONGER_VALID -> "account_creation_invitation_no_longer_valid"
            }
        )
    }
}
