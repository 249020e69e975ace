/*
 * A skill listed in the catalog, with its translated names and its trainings.
 */
package com.m360.mobile.catalog.core.entity

import com.m360.mobile.util.Translations

data class CatalogSkill(
    val id: String,
    val name: String,
    val translations: Translations<Localized>,
    val trainings: List<CatalogTraining>,
)
