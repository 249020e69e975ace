/*
 * Reads and writes parameter values set on the debug screen; getValueOrDefault falls back to the
 * parameter's own defaultValue when getValue finds none.
 */
package com.m360.mobile.config.data

import com.m360.mobile.config.core.ConfigParameter

/**
 * Values set on the debug screen.
 */
interface DebugConfigSource {
    fun <Value> getValue(parameter: ConfigParameter<Value>): Value?

    fun <Value> getValueOrDefault(parameter: ConfigParameter<Value>): Value =
        getValue(parameter) ?: parameter.defaultValue

    fun <Value : Any> setValue(parameter: ConfigParameter<Value>, value: Value)
}
