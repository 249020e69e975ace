/*
 * Identifies sections through a closed set of kotlinx-serializable cases: fixed sections are
 * singleton data objects, while ExternalCatalog, Skill and Custom carry ids and compare equal only
 * when their fields match.
 */
package com.m360.mobile.catalog.ui.model

import kotlinx.serialization.Serializable

@Serializable
sealed class DiscoverSectionId {

    @Serializable
    data object News : DiscoverSectionId()

    @Serializable
    data object Carousel : DiscoverSectionId()

    @Serializable
    data object Courses : DiscoverSectionId()

    @Serializable
    data object Paths : DiscoverSectionId()

    @Serializable
    data object Programs : DiscoverSectionId()

    @Serializable
    data class ExternalCatalog(val catalogId: String) : DiscoverSectionId()

    @Serializable
    data object Favorites : DiscoverSectionId()

    @Serializable
    data object Offline : DiscoverSectionId()

    @Serializable
    data object MostViewed : DiscoverSectionId()

    @Serializable
    data class Skill(val skillId: String) : DiscoverSectionId()

    /**
     * Equality includes title and the order of skillIds, so the same skills in another order make
     * a different id.
     */
    @Serializable
    data class Custom(val title: String?, val skillIds: List<String>) : DiscoverSectionId()
}
