package com.m360.mobile.validations.data.api.validations

import kotlinx.serialization.Serializable

/** Request body carrying a criterion's `feedback` and `grade`. */
@Serializable
internal data class ApiSubmitCriterionBody(
    val feedback: ApiCriterionFeedback?,
    val grade: Int?,
)
