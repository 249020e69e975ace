package com.m360.mobile.validations.core.entity

/**
 * One submitted try of an answer; status is null when the server gives none.
 */
data class Submission(
    val id: String,
    val text: String?,
    val mediaIds: List<String>,
    val status: Status?,
) {
    enum class Status {
        Success,
        Failure,
        ToRetry,
        ToAssess,
    }
}
