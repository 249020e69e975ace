/*
 * Serializable model nesting an optional feedback text inside a required feedback object, so input
 * without that text still decodes.
 */
package com.m360.mobile.validations.data.api.validations

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiGeneralFeedback(
    val feedback: Feedback
) {
    @Serializable
    data class Feedback(
        val text: String? = null
    )
}
