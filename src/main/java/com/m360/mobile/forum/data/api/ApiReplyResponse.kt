/*
 * Serializable payload that carries only the reply's _id, which decoding requires.
 */
package com.m360.mobile.forum.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiReplyResponse(
    val _id: String,
)
