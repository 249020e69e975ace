package com.m360.mobile.catalog.core.entity

import com.m360.mobile.catalog.ui.model.DiscoverSectionId

/**
 * One section of the discover screen; [name] is set for skills, external catalogs and custom titles.
 */
data class CatalogSectionByGroup(
    val id: DiscoverSectionId,
    val nbElements: Int,
    val content: CatalogSectionContent,
    val name: String? = null,
) {
    val sectionId: DiscoverSectionId get() = id
}
