package com.m360.mobile.analytics.core.boundary

import com.m360.mobile.util.Either

/**
 * Publishes analytics events back to the platform (the passback endpoint).
 */
interface PassbackAnalyticsRepository {
    suspend fun logEvent(name: String, properties: Map<String, Any?>): Either<Unit, Throwable>
}
