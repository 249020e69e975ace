/*
 * Models a serializable payload with optional requirements, each a typed reference with an
 * optional result, plus a required list of steps.
 */
package com.m360.mobile.path.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiPathRequirementsAndSteps(
    val requirements: List<ApiPathRequirements>? = null,
    val steps: List<ApiPathStepAccessibility>,
) {
    /**
     * Constants serialize by name, so input values must match these lowercase spellings exactly.
     */
    enum class Type {
        course, path
    }

    enum class Result {
        retake, successful, unsuccessful
    }

    @Serializable
    data class ApiPathRequirement(
        val _id: String,
        val type: Type
    )

    @Serializable
    data class ApiPathRequirements(
        val requirement: ApiPathRequirement,
        val result: Result? = null
    )
}
