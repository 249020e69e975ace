package com.m360.mobile.util.network

/**
 * Tells whether the device is online, and reports connectivity changes to one listener at a time.
 */
interface NetworkChecker {
    fun isNetworkAvailable(): Boolean

    fun register(listener: (isNetworkAvailable: Boolean) -> Unit)

    fun unregister()
}
