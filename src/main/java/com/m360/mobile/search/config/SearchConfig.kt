/*
 * Declares a boolean configuration parameter, on by default and placed in the Features group, that
 * chooses whether the search screen shows Search V2.
 */
package com.m360.mobile.search.config

import com.m360.mobile.config.core.BooleanConfigParameter

internal object SearchConfig {

    val isSearchV2Enabled =
        BooleanConfigParameter(
            id = "isSearchV2Enabled",
            defaultValue = true,
            title = "Enable Search V2",
            description = "If enabled, Search V2 will be shown in search screen",
            group = "Features",
        )
}
