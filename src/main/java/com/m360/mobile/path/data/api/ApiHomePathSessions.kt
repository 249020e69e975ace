/*
 * Serializable holder of path sessions; missing fields decode to an empty list and null.
 */
package com.m360.mobile.path.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiHomePathSessions(
    val sessions: List<ApiPathSession> = emptyList(),
    val mostRelevantSession: ApiPathSession? = null
)
