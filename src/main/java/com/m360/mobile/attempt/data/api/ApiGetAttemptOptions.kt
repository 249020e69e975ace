/*
 * Serializable options pairing a course id with an attempt context key, both required when
 * decoding.
 */
package com.m360.mobile.attempt.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiGetAttemptOptions(
    val courseId: String,
    val contextKey: ApiAttemptContext
)
