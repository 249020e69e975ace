/*
 * Integer config parameter; as a data class, its equality covers all five fields, including title
 * and description.
 */
package com.m360.mobile.config.core

data class IntConfigParameter(
    override val id: String,
    override val defaultValue: Int,
    override val title: String,
    override val description: String,
    override val group: String,
) : ConfigParameter<Int>
