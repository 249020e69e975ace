/*
 * Decodes an attempt from JSON; both id and course must be present.
 */
package com.m360.android.core.program.data.api.entity

import kotlinx.serialization.Serializable

@Serializable
data class ApiUserAttempt(
    val _id: String,
    val course: String
)
