/*
 * Supplies the error texts of the password login on top of what LoginErrorUiModelMapper gives,
 * reading each from Strings again on every access.
 */
package com.m360.mobile.login.ui.login

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.util.ui.Strings

class PasswordLoginErrorUiModelMapper(errorUiModelMapper: ErrorUiModelMapper) : LoginErrorUiModelMapper(errorUiModelMapper) {
    /**
     * Sets the getter's JVM name so it stays apart from getEmptyLoginError, which the default
     * getter name would repeat.
     */
    @get:JvmName("emptyLoginErrorText")
    val emptyLoginError: String get() = getEmptyLoginError()
    val wrongPasswordError: String get() = Strings["error_email_username_or_password"]
    val noOfflineDataError: String get() = Strings["error_offline_mode_user_alert"]
    val loginConflictError: String get() = Strings["error_login_conflict"]
}
