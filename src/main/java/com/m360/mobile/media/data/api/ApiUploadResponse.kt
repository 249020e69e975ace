/*
 * Serializable upload response that keeps only the returned _id string.
 */
package com.m360.mobile.media.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiUploadResponse(
    val _id: String,
)
