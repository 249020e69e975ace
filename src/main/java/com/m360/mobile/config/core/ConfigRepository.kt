package com.m360.mobile.config.core

interface ConfigRepository {
    /**
     * The value of [configParameter], its default value when no source has one.
     */
    fun <Value : Any> getConfigValue(configParameter: ConfigParameter<Value>): Value

    /**
     * The value set in the debug or hardcoded source of [configParameter], if any.
     */
    fun <Value : Any> getOptionalConfigValue(configParameter: ConfigParameter<Value>): Value?

    /**
     * Reads the current value of every known parameter, by parameter id.
     */
    fun get(): Map<String, Any>
}
