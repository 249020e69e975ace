/*
 * Decodes an import job's status; it defaults to null, so a missing status key still decodes.
 */
package com.m360.mobile.course.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiImportJob(
    val status: Status? = null
) {

    @Suppress("unused")
    enum class Status {
        COMPLETE, ERROR, RUNNING, TIMEOUT
    }
}
