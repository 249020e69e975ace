/*
 * Wire shape of a course: _id, company and name are required, and every other field has a default
 * so that sparse JSON still decodes. Nested classes mirror the JSON objects for the company,
 * element summaries, skills and translations.
 */
package com.m360.mobile.course.data.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A course as the API sends it. scorm is only tested for presence; courseDuration is in minutes.
 */
@Serializable
internal data class ApiCourse(
    val _id: String,
    val company: Company,
    val author: String? = null,
    val name: String,
    val description: String? = null,
    val mainMedia: String? = null,
    val elements: List<ElementSummary> = emptyList(),
    val externalContent: ApiCourseExternalContent? = null,
    val scorm: JsonElement? = null,
    val type: Type? = null,
    val mobileFriendly: Boolean? = null,
    val courseDuration: Float? = null,
    val skills: List<Skill>? = null,
    val offlinedAt: String? = null,
    val socialDiscussionDisabled: Boolean = false,
    val defaultLang: String? = null,
    val sourceLang: String? = null,
    val translationsLangs: List<Translation>? = null,
) {
    @Serializable
    data class Company(val _id: String)

    @Serializable
    data class ElementSummary(
        val _id: String,
        val collection: String,
        val name: String,
    )

    @Serializable
    data class Skill(val _id: String)

    /**
     * published is false when the JSON leaves it out.
     */
    @Serializable
    data class Translation(
        val lang: String,
        val published: Boolean = false,
    )

    /**
     * Constant names are the wire values.
     */
    enum class Type {
        external,
        internal,
        scorm,
        standardLearningContent,
    }
}
