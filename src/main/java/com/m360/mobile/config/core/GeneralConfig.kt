/*
 * Declares three boolean config parameters, all in the "Dev" group, each with a string id, a
 * default, a title and a description.
 */
package com.m360.mobile.config.core

object GeneralConfig {
    val skipLegalConsent = BooleanConfigParameter(
        id = "skipLegalConsent",
        defaultValue = false,
        title = "Skip displaying legal consent dialog",
        description = "Can be set for faster development or e2e tests",
        group = "Dev",
    )

    /**
     * Unlike the other two, this one defaults to true, so it stays on unless a source overrides
     * it.
     */
    val isPendoEnabled = BooleanConfigParameter(
        id = "is_pendo_enabled",
        defaultValue = true,
        title = "Enable or disable pendo",
        description = "Can be set for faster development or e2e tests",
        group = "Dev",
    )

    /**
     * The id "is_log_curl_enabled" differs from the property name, and any lookup by id must use
     * the string.
     */
    val isLogCurl = BooleanConfigParameter(
        id = "is_log_curl_enabled",
        defaultValue = false,
        title = "Enable or disable logging of curl command for each API call",
        description = "Can be set for ease of debugging API calls.",
        group = "Dev",
    )
}
