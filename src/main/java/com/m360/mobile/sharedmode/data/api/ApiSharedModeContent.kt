/*
 * Serializable container of content lists; each defaults to empty, so absent keys decode without
 * error.
 */
package com.m360.mobile.sharedmode.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiSharedModeContent(
    val courses: List<ApiSharedModeCourse> = emptyList(),
    val userIds: List<String> = emptyList(),
    val groups: List<ApiSharedModeGroup> = emptyList(),
    val programSessions: List<ApiSharedModeSession> = emptyList(),
)
