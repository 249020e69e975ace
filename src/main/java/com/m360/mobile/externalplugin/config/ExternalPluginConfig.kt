/*
 * Holds two config parameters under the "External plugin" group: a boolean switch and a string
 * URL. Both concern the My classrooms entry in Profile, and they sit on one object so every caller
 * reads the same instances.
 */
package com.m360.mobile.externalplugin.config

import com.m360.mobile.config.core.BooleanConfigParameter
import com.m360.mobile.config.core.StringConfigParameter

object ExternalPluginConfig {

    /**
     * The switch starts off, and the id string identifies the parameter.
     */
    val isMyClassroomsEnabled =
        BooleanConfigParameter(
            defaultValue = false,
            id = "myclassrooms_isEnabled",
            title = "Enable My classrooms entry in Profile",
            description = "If enabled, My classrooms will be accessible from the profile screen.",
            group = "External plugin"
        )

    val myClassroomsPluginUrl =
        StringConfigParameter(
            defaultValue = "",
            id = "myclassrooms_pluginUrl",
            title = "My classrooms plugin url",
            description = "The URL to open when the My classrooms entry is tapped in the profile.",
            group = "External plugin"
        )
}
