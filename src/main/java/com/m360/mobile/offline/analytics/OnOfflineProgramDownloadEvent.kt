package com.m360.mobile.offline.analytics

import com.m360.mobile.analytics.core.entity.AnalyticsEvent

/**
 * A program session was downloaded for offline use, by the learner or by the shared mode sync.
 */
class OnOfflineProgramDownloadEvent(isSharedMode: Boolean) : AnalyticsEvent(
    name = "Learn - Offline Program Download",
    properties = mapOf(
        "shared mode" to isSharedMode,
    )
)
