/*
 * Supplies the API URL, language, user-agent values and a minimum-API-version check, on top of
 * AuthenticationDelegate.
 */
package com.m360.mobile.util.network

interface ApiRequestDelegate : AuthenticationDelegate {
    val apiUrl: String

    val globalizationLanguage: String

    val userAgentAppVersionName: String

    val userAgentOs: String

    fun isAppCompatibleWithApi(minVersion: Int): Boolean
}
