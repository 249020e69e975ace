/*
 * JSON request body for publishEvent, where eventProperties holds an arbitrary JSON tree.
 */
package com.m360.mobile.analytics.data.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class PassbackAnalyticsApiBody(
    val eventType: String,
    val eventProperties: JsonElement,
    val token: String
)
