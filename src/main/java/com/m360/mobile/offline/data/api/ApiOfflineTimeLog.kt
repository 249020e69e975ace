/*
 * Serializable pair of start and end time strings for one interval.
 */
package com.m360.mobile.offline.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiOfflineTimeLog(
    val started: String,
    val ended: String
)
