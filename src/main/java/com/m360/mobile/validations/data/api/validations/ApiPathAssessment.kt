/*
 * Serializable model carrying a single required _id string.
 */
package com.m360.mobile.validations.data.api.validations

import kotlinx.serialization.Serializable

@Serializable
data class ApiPathAssessment(
    val _id: String,
)
