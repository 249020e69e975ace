/*
 * Serializable data for an external catalog: id, name, element count and trainings.
 */
package com.m360.mobile.catalog.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCatalogExternalCatalog(
    val _id: String,
    val name: String,
    val nbElements: Int,
    val elements: List<ApiCatalogTraining>
)
