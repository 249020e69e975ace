package com.m360.mobile.scorm.data.api.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A SCORM attempt as the API returns it: the SCORM runtime data stays raw JSON, since it is only
 * stored and handed back to the SCORM content.
 */
@Serializable
data class ApiScormAttempt(
    val media: Media? = null,
    val user: User? = null,
    val activities: JsonElement? = null,
    val cam: JsonElement? = null,
    val completed: JsonElement? = null,
    val lastActivityId: String? = null,
    val sharedData: JsonElement? = null,
    val sharedObjectives: JsonElement? = null,
) {
    @Serializable
    data class Media(
        val _id: String,
        val company: String? = null,
        val scorm: Scorm? = null,
    )

    @Serializable
    data class Scorm(
        val title: String? = null,
        val version: String? = null,
    )

    @Serializable
    data class User(
        val _id: String,
        val name: String? = null,
    )
}
