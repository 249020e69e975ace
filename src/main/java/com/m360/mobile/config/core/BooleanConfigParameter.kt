/*
 * Config parameter holding a true/false value; its fields only fulfil the ConfigParameter
 * contract.
 */
package com.m360.mobile.config.core

data class BooleanConfigParameter(
    override val id: String,
    override val defaultValue: Boolean,
    override val title: String,
    override val description: String,
    override val group: String,
) : ConfigParameter<Boolean>
