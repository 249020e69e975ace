/*
 * The discover page as the API returns it; every list defaults to empty, so a field missing from
 * the JSON decodes as an empty list rather than failing.
 */
package com.m360.mobile.catalog.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCatalogDiscover(
    val newTrainings: List<ApiCatalogTraining> = emptyList(),
    val trainingsToResume: List<ApiCatalogTraining> = emptyList(),
    val trainingsCompleted: List<ApiCatalogTraining> = emptyList(),
    val mostViewed: List<ApiCatalogTraining> = emptyList(),
    val externalContentCatalogs: List<ApiCatalogExternalCatalog> = emptyList(),
    val displayedSkills: List<ApiCatalogSkill> = emptyList(),
)
