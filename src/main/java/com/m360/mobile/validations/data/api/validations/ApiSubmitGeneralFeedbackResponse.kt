/*
 * Wire model for the general-feedback submission response, holding its returned text.
 */
package com.m360.mobile.validations.data.api.validations

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiSubmitGeneralFeedbackResponse(val text: String)
