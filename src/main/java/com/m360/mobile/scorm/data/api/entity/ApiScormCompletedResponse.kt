package com.m360.mobile.scorm.data.api.entity

import kotlinx.serialization.Serializable

/**
 * Answer of the check whether a SCORM attempt must be closed.
 */
@Serializable
data class ApiScormCompletedResponse(
    val mustBeClosed: Boolean = false,
)
