/*
 * Supplies the preview cases for ChangePasswordPreview, each a Data wrapper whose lambda builds a
 * model from default.
 */
package com.m360.android.login.ui.changepassword

import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.changepassword.ChangePasswordUiModel
import com.m360.mobile.util.ui.Strings

internal class ChangePasswordProvider : PreviewParams<ChangePasswordUiModel>(
	Data {
		default
	},
	Data {
		// Covers the case with no consent message at all.
		default.copy(
			consentMessage = null,
		)
	},
	Data {
		default.copy(
			consentError = "Please consent"
		)
	},
	Data {
		default.copy(
			isValidationButtonEnabled = true,
		)
	},
	Data {
		// From here on, error texts come from Strings lookups by key instead of literals, one
		// error field per variant.
		default.copy(
			consentError = Strings["error_should_give_explicit_consent"]
		)
	},
	Data {
		default.copy(
			repeatNewPasswordError = Strings["prompt_passwords_dont_match"]
		)
	},
	Data {
		default.copy(
			newPasswordError = Strings["account_creation_password_special_char"]
		)
	},
	Data {
		default.copy(
			oldPasswordError = Strings["error_incorrect_password"]
		)
	},
	Data {
		default.copy(
			error = Strings["error_maintenance_description"],
		)
	},
)
