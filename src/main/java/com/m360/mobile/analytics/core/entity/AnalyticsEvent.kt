package com.m360.mobile.analytics.core.entity

/**
 * An event sent to the analytics tools, with its [properties].
 */
open class AnalyticsEvent(
    val name: String,
    val properties: Map<String, Any?> = emptyMap(),
)
