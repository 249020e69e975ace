package com.m360.mobile.util.network

/**
 * Owner of the session tokens the API client sends.
 */
interface AuthenticationDelegate {
    var apiTokens: ApiTokens?

    /**
     * Called when the API refuses the tokens for good (or the company moved): the session ends.
     */
    fun onAuthenticationFailed()
}
