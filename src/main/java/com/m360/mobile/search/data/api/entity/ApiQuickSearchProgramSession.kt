/*
 * Serializable quick-search program session whose two nullable string fields are both read through
 * JsonAsOptionalStringSerializer.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.Serializable

@Serializable
data class ApiQuickSearchProgramSession(
    @Serializable(JsonAsOptionalStringSerializer::class)
    val original_id: String?,
    @Serializable(JsonAsOptionalStringSerializer::class)
    val name: String?,
)
