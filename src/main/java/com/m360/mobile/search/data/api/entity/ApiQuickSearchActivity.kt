/*
 * Holds one activity hit from a quick search response, decoded by kotlinx.serialization; every
 * field is nullable, and three text fields use JsonAsOptionalStringSerializer.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.Serializable

@Serializable
data class ApiQuickSearchActivity(
    @Serializable(JsonAsOptionalStringSerializer::class) val original_id: String?,
    @Serializable(JsonAsOptionalStringSerializer::class) val name: String?,
    val type: QuickSearchWrappedActivityType?,
    @Serializable(JsonAsOptionalStringSerializer::class) val course_id: String?,
)
