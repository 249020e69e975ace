package com.m360.mobile.config.core

object AnalyticsConfig {
    /**
     * Ids of the companies whose users are not tracked, separated by commas.
     */
    val optOutList = StringConfigParameter(
        id = "analytics_opt_out_list",
        defaultValue = "",
        title = "Analytics opt-out companies",
        description = "Ids of the companies whose users are not tracked in analytics, separated by commas",
        group = "Analytics",
    )
}
