package com.m360.mobile.course.core.entity

/**
 * State of the import of a course's content in one language; null when unknown.
 */
data class ImportJob(
    val status: Status?,
) {
    enum class Status {
        Complete,
        Error,
        Running,
        Timeout,
    }
}
