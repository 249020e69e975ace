/*
 * Destinations for search navigation: a quick search optionally scoped to a group, or a detailed
 * result list.
 */
package com.m360.mobile.search.navigation

import com.m360.mobile.util.navigation.Navigation

sealed class SearchNavigation : Navigation() {
    data class Quick(
        val groupId: String? = null,
    ) : SearchNavigation()

    /**
     * Only count, groupId and loadDefaultFilters are optional; the other fields must be given.
     */
    data class Detail(
        val query: String,
        val sort: String,
        val type: String,
        val title: String,
        val count: Int? = null,
        val groupId: String? = null,
        val loadDefaultFilters: Boolean = false,
    ) : SearchNavigation()
}
