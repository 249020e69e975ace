/*
 * Holds the chosen filters per category, the search type and an optional group context, and counts
 * the active filters for display.
 */
package com.m360.mobile.search.core.model

data class FilterSelection(
    val selected: Map<FilterCategory, List<Filter>>,
    val type: FilterType,
    val context: List<Pair<FilterGroup, Boolean>>? = null,
) {
    // Any non-null context counts as one filter
    fun count(): Int =
        selected.values.sumOf { it.size } +
                (context
                    ?.filter { it.second }
                    ?.filterIsInstance<FilterGroup.SelectedGroup>()
                    ?.let { 1 } ?: 0) +
                (if (type == FilterType.All) 0 else 1)
}
