package com.m360.mobile.account.core.entity

/**
 * What the login screen can offer for a company: its SSO entry points and whether a magic link can
 * be sent.
 */
data class LoginDetails(
    val ssoDescriptors: List<Sso> = emptyList(),
    val isMagicLinkAvailable: Boolean = false,
) {
    companion object {
        /**
         * Used when the details cannot be loaded: no SSO, and password login only.
         */
        val customAppDefaults = LoginDetails(
            ssoDescriptors = emptyList(),
            isMagicLinkAvailable = false,
        )
    }
}
