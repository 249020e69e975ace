package com.m360.mobile.offline.analytics

import com.m360.mobile.analytics.core.entity.AnalyticsEvent

/**
 * A course was downloaded for offline use, by the learner or by the shared mode sync.
 */
class OnOfflineCourseDownloadEvent(isSharedMode: Boolean) : AnalyticsEvent(
    name = "Learn - Offline Course Download",
    properties = mapOf(
        "shared mode" to isSharedMode,
    )
)
