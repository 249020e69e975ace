/*
 * Builds the "Mobile - Logged in" analytics event, sending "username" when the login had no email
 * and "email" otherwise, from the lowercased LoginType name.
 */
package com.m360.mobile.login.analytics

import com.m360.mobile.analytics.core.entity.AnalyticsEvent

class OnLoginEvent(noEmail: Boolean) : AnalyticsEvent(
    name = "Mobile - Logged in",
    properties = mapOf(
        "loginAuthentication" to getLoginType(noEmail).name.lowercase()
    )
) {

    enum class LoginType {
        Username,
        Email
    }

    companion object {
        fun getLoginType(noEmail: Boolean) = if (noEmail) {
            LoginType.Username
        } else {
            LoginType.Email
        }
    }
}
