/*
 * Models a response holding one required string, _id; decoding fails without it.
 */
package com.m360.mobile.attempt.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiStartAttemptResponse(
    val _id: String,
)
