/*
 * Serializable progress with an optional open count and an inSession map that defaults to empty.
 */
package com.m360.mobile.training.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCourseProgress(
    val open: Int? = null,
    val inSession: Map<String, Int> = mapOf(),
)
