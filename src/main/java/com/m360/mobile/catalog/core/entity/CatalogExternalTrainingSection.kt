package com.m360.mobile.catalog.core.entity

/**
 * An external content catalog; totalElements is the server's count, not the size of trainings.
 */
data class CatalogExternalTrainingSection(
    val id: String,
    val name: String,
    val totalElements: Int,
    val trainings: List<CatalogTraining>,
) {
    val nbElements: Int get() = totalElements
}
