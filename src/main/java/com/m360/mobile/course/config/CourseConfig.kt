/*
 * Holds the module's Rustici settings as two Boolean config parameters in one group, each with an
 * id, default, title and description.
 */
package com.m360.mobile.course.config

import com.m360.mobile.config.core.BooleanConfigParameter

internal object CourseConfig {
    /**
     * Starts true, so course language switching is on unless the parameter is turned off.
     */
    val isRusticiGlobalizationEnabled = BooleanConfigParameter(
        id = "is_rustici_globalization_enabled",
        defaultValue = true,
        title = "Rustici globalization enabled",
        description = "When enabled, language of Rustici course can changed",
        group = "Rustici"
    )

    /**
     * Starts false, so offline download and play stay off until turned on.
     */
    val isRusticOfflineEnabled = BooleanConfigParameter(
        id = "is_rustici_offline_enabled",
        defaultValue = false,
        title = "Rustici offline enabled",
        description = "When enabled, Rustici courses can be downloaded and played offline",
        group = "Rustici"
    )
}
