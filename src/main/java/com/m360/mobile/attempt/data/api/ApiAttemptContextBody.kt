/*
 * Request body that ties a course to an attempt context, with an optional program session and
 * challenge id.
 */
package com.m360.mobile.attempt.data.api

import kotlinx.serialization.Serializable

@Serializable
class ApiAttemptContextBody(
    val course: String,
    val contextKey: ApiAttemptContext,
    val programSession: String? = null,
    val challengeId: String? = null
)
