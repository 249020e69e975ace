package com.m360.mobile.search.data.api

import kotlinx.serialization.Serializable

/**
 * The trainings of a group found by search/withFilters; only their ids and collections are read.
 */
@Serializable
data class ApiSearchTrainings(
    val count: Int = 0,
    val results: List<Training> = emptyList(),
) {
    @Serializable
    data class Training(
        val _id: String,
        val type: Type? = null,
    )

    @Serializable
    @Suppress("unused", "EnumEntryName")
    enum class Type { paths, courses, programSessions }
}
