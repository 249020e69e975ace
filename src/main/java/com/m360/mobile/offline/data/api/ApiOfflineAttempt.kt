/*
 * Builds the serializable payload for an offline course attempt. Callers holding raw SCORM strings
 * use the secondary constructor, which derives the program session from the context and parses
 * those strings into JsonObject fields. kotlinx.serialization encodes and decodes through the
 * primary constructor.
 */
package com.m360.mobile.offline.data.api

import com.m360.mobile.attempt.data.api.ApiAttemptContext
import com.m360.mobile.attempt.data.api.ApiAttemptOptions
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Only programSession has a default in the primary constructor, so it is the one field the
 * generated serializer treats as optional.
 */
@Serializable
data class ApiOfflineAttempt(
    val author: String,
    val course: String,
    val programSession: String? = null,
    val contextKey: ApiAttemptContext,
    val options: ApiAttemptOptions,
    val responses: List<ApiOfflineAnswer>,
    val timelog: List<ApiOfflineTimeLog>,
    val subsetElements: List<ApiOfflineCourseElement>?,
    val lang: String?,
    val scorm: Boolean,
    val score: Int?,
    val sharedData: JsonObject?,
    val sharedObjectives: JsonObject?,
    val activities: JsonObject?,
) {
    /**
     * It takes the SCORM fields as strings. A string that is malformed or not a JSON object makes
     * construction throw.
     */
    constructor(
        author: String,
        course: String,
        contextKey: ApiAttemptContext,
        options: ApiAttemptOptions,
        responses: List<ApiOfflineAnswer>,
        timelog: List<ApiOfflineTimeLog>,
        subsetElements: List<ApiOfflineCourseElement>?,
        lang: String? = null,
        scorm: Boolean = false,
        score: Int? = null,
        sharedData: String? = null,
        sharedObjectives: String? = null,
        activities: String? = null,
    ) : this(
        author = author,
        course = course,
        // only a program context carries a program session id
        programSession = when (contextKey.type) {
            // For example, a program context with _id "p1" gives programSession "p1"; any other
            // type gives null.
            ApiAttemptContext.Type.program -> contextKey._id
            else -> null
        },
        contextKey = contextKey,
        options = options,
        responses = responses,
        timelog = timelog,
        subsetElements = subsetElements,
        lang = lang,
        scorm = scorm,
        score = score,
        sharedData = sharedData?.let { it.toJsonElement() },
        sharedObjectives = sharedObjectives?.let { it.toJsonElement() },
        activities = activities?.let { it.toJsonElement() },
    )
}

/**
 * The SCORM data is stored as JSON object strings.
 */
private fun String.toJsonElement(): JsonObject = Json.parseToJsonElement(this).jsonObject
