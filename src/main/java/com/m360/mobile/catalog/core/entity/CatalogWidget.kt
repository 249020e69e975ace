package com.m360.mobile.catalog.core.entity

import com.m360.mobile.catalog.ui.model.DiscoverSectionId

/**
 * A widget of a group's discover layout.
 */
sealed class CatalogWidget {
    data class Carousel(val slides: List<CatalogSlide>) : CatalogWidget()
    data object Courses : CatalogWidget()
    data object Paths : CatalogWidget()
    data object Programs : CatalogWidget()

    /**
     * [name] holds the title by language.
     */
    data class Custom(val name: Map<String, String>, val skillIds: List<String>) : CatalogWidget()

    /**
     * The section the widget shows; a custom widget takes its title in [language] when it has one.
     */
    fun toDiscoverSectionId(language: String): DiscoverSectionId? = when (this) {
        is Carousel -> DiscoverSectionId.Carousel
        Courses -> DiscoverSectionId.Courses
        Paths -> DiscoverSectionId.Paths
        Programs -> DiscoverSectionId.Programs
        is Custom -> DiscoverSectionId.Custom(name[language] ?: name.values.firstOrNull(), skillIds)
    }
}
