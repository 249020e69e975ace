/*
 * Error payload from an API response, classified by matching its message text; a null message
 * makes both checks return false.
 */
package com.m360.mobile.util.network

import kotlinx.serialization.Serializable

@Serializable
data class ApiError(val message: String?, val id: String? = null) {
    fun isVisibilityError(): Boolean {
        return message?.contains("not allowed to see") == true
    }

    fun isTokenError(): Boolean {
        return message?.contains(TOKEN_ERROR_REGEX) == true
    }

    companion object {
        val TOKEN_ERROR_REGEX =
            Regex("(wrong_token|expired_token|invalid_token|session_needs_to_be_refreshed)")
        val REFRESH_NEEDED_REGEX = Regex("(session_needs_to_be_refreshed)")
    }
}
