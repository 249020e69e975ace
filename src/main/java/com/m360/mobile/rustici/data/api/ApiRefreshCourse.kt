package com.m360.mobile.rustici.data.api

import kotlinx.serialization.Serializable

/**
 * The API's answer to a refresh of a Rustici attempt; the enum names are the JSON values.
 */
@Serializable
data class ApiRefreshCourse(
    val status: Status? = null,
) {
    @Suppress("EnumEntryName")
    @Serializable
    enum class Status {
        inProgress,
        completed,
    }
}
