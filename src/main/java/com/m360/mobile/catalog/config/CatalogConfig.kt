/*
 * Declares the switch for showing carousel widgets of a group layout in discover; it stays off
 * unless the parameter is set to true.
 */
package com.m360.mobile.catalog.config

import com.m360.mobile.config.core.BooleanConfigParameter

object CatalogConfig {

    val isDiscoverCarouselEnabled =
        BooleanConfigParameter(
            id = "isDiscoverCarouselEnabled",
            defaultValue = false,
            title = "Enable discover carousel",
            description = "If enabled, the carousel widgets of a group layout are shown in discover",
            group = "Features",
        )
}
