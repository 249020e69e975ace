package com.m360.mobile.scorm.data

import kotlinx.serialization.json.Json

/**
 * JSON settings for the SCORM runtime data kept as strings.
 */
object ScormJson {
    val default = Json {
        ignoreUnknownKeys = true
        explicitNulls = true
    }
}
