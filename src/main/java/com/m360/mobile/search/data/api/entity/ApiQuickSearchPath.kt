package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.Serializable

/**
 * quick-search API path entity.
 */
@Serializable
data class ApiQuickSearchPath(
    @Serializable(with = JsonAsOptionalStringSerializer::class) val original_id: String?,
    @Serializable(with = JsonAsOptionalStringSerializer::class) val name: String?
)
