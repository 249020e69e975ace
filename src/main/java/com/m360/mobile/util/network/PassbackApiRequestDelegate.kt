package com.m360.mobile.util.network

/**
 * Supplies the values the passback (analytics echo) client needs.
 */
interface PassbackApiRequestDelegate {
    val apiUrl: String

    val userAgentAppVersionName: String

    val userAgentOs: String
}
