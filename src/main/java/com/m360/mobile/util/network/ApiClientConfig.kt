/*
 * Holds the API client's timeouts in milliseconds and its logging switch.
 */
package com.m360.mobile.util.network

data class ApiClientConfig(
    val connectTimeoutMillis: Long,
    val requestTimeoutMillis: Long,
    val socketTimeoutMillis: Long,
    val isLoggingEnabled: Boolean
)
