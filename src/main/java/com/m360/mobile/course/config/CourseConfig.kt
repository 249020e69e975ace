package com.m360.mobile.course.config

import com.m360.mobile.config.core.BooleanConfigParameter

/**
 * Feature flags for Rustici courses, each read through its key; the default applies when no value
 * is set for that key.
 */
internal object CourseConfig {
    val isRusticiGlobalizationEnabled = BooleanConfigParameter(
        key = "is_rustici_globalization_enabled",
        default = true,
        name = "Rustici globalization enabled",
        description = "When enabled, language of Rustici course can changed",
        category = "Rustici"
    )

    /**
     * Offline playback stays off unless the key is set to true.
     */
    val isRusticOfflineEnabled = BooleanConfigParameter(
        key = "is_rustici_offline_enabled",
        default = false,
        name = "Rustici offline enabled",
        description = "When enabled, Rustici courses can be downloaded and played offline",
        category = "Rustici"
    )
}
