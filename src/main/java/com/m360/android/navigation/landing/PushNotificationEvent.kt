package com.m360.android.navigation.landing

import com.m360.mobile.analytics.core.entity.AnalyticsEvent

/**
 * The app was opened from a push notification, sent through [sourceChannel] when known.
 */
class PushNotificationEvent(sourceChannel: String?) : AnalyticsEvent(
    name = "Mobile - Opened push notification",
    properties = mapOf("channel" to sourceChannel),
)
