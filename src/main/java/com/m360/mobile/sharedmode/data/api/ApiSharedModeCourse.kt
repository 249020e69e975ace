/*
 * Serializable course record; only _id must be present, while offlinedAt defaults to null and
 * groups to empty.
 */
package com.m360.mobile.sharedmode.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiSharedModeCourse(
    val _id: String,
    val offlinedAt: String? = null,
    val groups: List<String> = emptyList(),
)
