package com.m360.mobile.config.data

import com.m360.mobile.config.core.ConfigParameter

/**
 * Values of the remote config.
 */
interface RemoteConfigSource {
    fun <Value> getValueOrDefault(parameter: ConfigParameter<Value>): Value
}
