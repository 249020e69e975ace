package com.m360.mobile.config.core

/**
 * A setting of the app whose value may come from the debug screen, the remote config or the app
 * resources (see ConfigParameterStrategy).
 */
sealed interface ConfigParameter<Value> {
    val id: String
    val defaultValue: Value
    val title: String
    val description: String
    val group: String
}
