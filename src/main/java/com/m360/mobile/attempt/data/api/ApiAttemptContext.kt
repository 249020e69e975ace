/*
 * Serializable attempt context whose id, type and string data all default to null when missing.
 */
package com.m360.mobile.attempt.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiAttemptContext(
    val _id: String? = null,
    val type: Type? = null,
    val data: Map<String, String?>? = null,
) {
    /**
     * Type values are serialized by these lowercase names.
     */
    enum class Type {
        challenge,
        free,
        program,
        path,
    }
}
