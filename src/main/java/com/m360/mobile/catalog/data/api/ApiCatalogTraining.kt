/*
 * Serializable catalog entry with a required _id and an optional collection type, null when
 * absent.
 */
package com.m360.mobile.catalog.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCatalogTraining(
    val _id: String,
    val collection: Type? = null,
) {

    @Serializable
    @Suppress("unused", "EnumEntryName")
    enum class Type { paths, courses, programSessions }
}
