/*
 * Defines the "ChangeApp" analytics event, which records a hashApp string and two device-layout
 * flags as its properties. The companion holds path-like string constants, some with
 * slash-separated segments.
 */
package com.m360.mobile.analytics.core.entity

/**
 * The three constructor arguments are not kept as fields; they exist only inside the properties
 * map passed to AnalyticsEvent.
 */
class ChangeAppEvent(hashApp: String, isLandscape: Boolean, isTablet: Boolean) : AnalyticsEvent(
    name = "ChangeApp",
    properties = mapOf(
        "hashApp" to hashApp,
        "isLandscape" to isLandscape,
        "isTablet" to isTablet,
    ),
) {
    companion object {
        const val HOME = "home"
        const val COURSE = "course"
        const val GROUP = "group"
        const val CATALOG = "catalog"
        const val SEARCH = "search"
        const val INBOX = "inbox"
        const val GROUPS = "groups"
        const val VALIDATION = "dashboard/validation"
        const val PROFILE = "profile"
        const val PROGRAM = "program"
        const val CHALLENGE = "challenge"
        const val SETTINGS = "settings"
        const val WORKSPACE = "profile/workspace"
        const val ACHIEVEMENTS = "profile/achievements"
        const val LOGIN = "login"
    }
}
