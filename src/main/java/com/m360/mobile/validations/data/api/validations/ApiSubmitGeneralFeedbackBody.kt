/*
 * Request body that wraps a nullable general feedback text inside a nested `feedback` object.
 */
package com.m360.mobile.validations.data.api.validations

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiSubmitGeneralFeedbackBody(
    val feedback: Feedback,
) {
    @Serializable
    internal data class Feedback(
        val text: String?,
    )
}
