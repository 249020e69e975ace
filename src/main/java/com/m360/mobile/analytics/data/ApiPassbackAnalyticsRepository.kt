/*
 * Adapts PassbackAnalyticsApi to the PassbackAnalyticsRepository boundary, so callers see only
 * success or the error.
 */
package com.m360.mobile.analytics.data

import com.m360.mobile.analytics.core.boundary.PassbackAnalyticsRepository
import com.m360.mobile.analytics.data.api.PassbackAnalyticsApi
import com.m360.mobile.util.Either

class ApiPassbackAnalyticsRepository(
    private val networkSource: PassbackAnalyticsApi
) : PassbackAnalyticsRepository {

    override suspend fun logEvent(name: String, properties: Map<String, Any?>): Either<Unit, Throwable> {
        // The API's success payload is discarded and reduced to Unit; a failure's Throwable is
        // passed through unchanged.
        return when (val result = networkSource.logEvent(name, properties)) {
            is Either.First -> Either.first(Unit)
            is Either.Second -> Either.second(result.value)
        }
    }
}
