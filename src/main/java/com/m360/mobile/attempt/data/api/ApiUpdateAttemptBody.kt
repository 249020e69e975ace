/*
 * Serializable body carrying a single required string, lastPlayedElement, with no default value.
 */
package com.m360.mobile.attempt.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiUpdateAttemptBody(
    val lastPlayedElement: String,
)
