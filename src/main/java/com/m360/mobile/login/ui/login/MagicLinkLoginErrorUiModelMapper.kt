/*
 * Adds the magic link screen's error texts to the shared login error mapper, each read from
 * resources on every access.
 */
package com.m360.mobile.login.ui.login

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.util.ui.Strings

class MagicLinkLoginErrorUiModelMapper(errorUiModelMapper: ErrorUiModelMapper) : LoginErrorUiModelMapper(errorUiModelMapper) {
    /**
     * Without this the getter would be named getEmptyLoginError on the JVM, the same as the
     * inherited function it calls.
     */
    @get:JvmName("emptyLoginErrorText")
    val emptyLoginError: String get() = getEmptyLoginError()
    val invalidEmailError: String get() = Strings["error_invalid_email_address"]
    val noMagicLinkError: String get() = Strings["error_magic_link_not_available"]
}
