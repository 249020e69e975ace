/*
 * Serializable wire forms of a submission, its status, and the status bodies exchanged with the
 * API.
 */
package com.m360.mobile.validations.data.api.validations

import kotlinx.serialization.Serializable

@Serializable
data class ApiSubmission(
    val _id: String,
    val text: String? = null,
    val medias: List<String> = emptyList(),
    val status: ApiSubmissionStatus? = null,
)

/**
 * Entries are written as they appear in the JSON, hence the lint suppression.
 */
@Suppress("EnumEntryName")
@Serializable
enum class ApiSubmissionStatus {
    success,
    failure,
    toRetry,
    toAssess,
}

@Serializable
data class ApiSubmissionBody(val status: ApiSubmissionStatus)

@Serializable
data class ApiCorrectionResult(val status: String)
