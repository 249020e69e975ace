package com.m360.mobile.config.data

/**
 * Where the value of a config parameter comes from.
 */
enum class ConfigParameterStrategy {
    /** The debug screen value, else the default value. */
    Debug,

    /** The debug screen value, else the remote config value. */
    DebugOrRemote,

    /** The app resources value, else the default value. */
    Hardcoded,

    /** The app resources value, else the remote config value. */
    HardcodedOrRemote,
}
