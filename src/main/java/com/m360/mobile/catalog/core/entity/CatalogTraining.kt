package com.m360.mobile.catalog.core.entity

import com.m360.mobile.util.Id

/**
 * A training listed by the catalog: only its id and its kind; the training itself is loaded apart.
 */
data class CatalogTraining(
    val id: Id<CatalogTraining>,
    val type: Type,
) {
    enum class Type { COURSE, PATH, PROGRAM }
}
