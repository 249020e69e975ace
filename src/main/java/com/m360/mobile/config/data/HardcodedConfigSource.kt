package com.m360.mobile.config.data

import com.m360.mobile.config.core.ConfigParameter

/**
 * Values fixed in the app resources.
 */
interface HardcodedConfigSource {
    fun <Value> getValue(parameter: ConfigParameter<Value>): Value?

    fun <Value> getValueOrDefault(parameter: ConfigParameter<Value>): Value
}
