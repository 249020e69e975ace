/*
 * Serializable question payload; description falls back to null when absent.
 */
package com.m360.mobile.validations.data.api.courses

import kotlinx.serialization.Serializable

@Serializable
data class ApiQuestion(
    val _id: String,
    val name: String,
    val description: String? = null,
)
