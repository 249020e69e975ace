/*
 * Config parameter holding text, such as the comma-separated company ids of the analytics opt-out
 * list.
 */
package com.m360.mobile.config.core

data class StringConfigParameter(
    override val id: String,
    override val defaultValue: String,
    override val title: String,
    override val description: String,
    override val group: String,
) : ConfigParameter<String>
