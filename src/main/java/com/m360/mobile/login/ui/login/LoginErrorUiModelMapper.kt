/*
 * Turns an optional error into display text using the shared mapper's description, falling back to
 * a generic string when the error is null; empty logins get their own string.
 */
package com.m360.mobile.login.ui.login

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.ui.Strings

open class LoginErrorUiModelMapper(private val errorUiModelMapper: ErrorUiModelMapper) {

    fun getErrorMessage(error: M360Error?): String {
        return error?.let { errorUiModelMapper.mapError(it).errorDescription }
            ?: Strings["error_occurred"]
    }

    fun getEmptyLoginError(): String = Strings["error_empty_login"]
}
