package com.m360.mobile.analytics.core.boundary

import com.m360.mobile.analytics.core.entity.AnalyticsEvent
import com.m360.mobile.analytics.core.entity.ChangeAppEvent

interface AnalyticsManager {
    fun logEvent(name: String, properties: Map<String, Any?> = emptyMap())

    fun logEvent(event: AnalyticsEvent) = logEvent(event.name, event.properties)

    /**
     * The event telling that the user went to the part of the app named [hashApp] (see
     * [ChangeAppEvent] constants), with the device orientation and form factor.
     */
    fun createChangeAppEvent(hashApp: String): ChangeAppEvent
}
