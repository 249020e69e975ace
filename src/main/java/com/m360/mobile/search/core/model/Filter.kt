/*
 * Declares which filter categories each search type supports, plus lookups on nested filter maps
 * that return an empty map or list when a key is missing, so callers never handle null.
 */
package com.m360.mobile.search.core.model

/**
 * Each list holds the categories allowed for that type; All leaves out CompletionStatus,
 * SessionStatus, ExternalProvider and ActivityType.
 */
val filtersStructure = mapOf(
    FilterType.All to listOf(
        FilterCategory.Skill,
        FilterCategory.Tag,
        FilterCategory.Language,
        FilterCategory.ProviderSource,
    ),
    FilterType.Courses to listOf(
        FilterCategory.Skill,
        FilterCategory.Tag,
        FilterCategory.CompletionStatus,
        FilterCategory.Language,
        FilterCategory.ProviderSource,
        FilterCategory.ExternalProvider,
    ),
    FilterType.Paths to listOf(
        FilterCategory.Skill,
        FilterCategory.Tag,
        FilterCategory.SessionStatus,
        FilterCategory.Language,
    ),
    FilterType.ProgramSessions to listOf(
        FilterCategory.Tag,
        FilterCategory.SessionStatus,
        FilterCategory.Language,
    ),
    FilterType.Activities to listOf(
        FilterCategory.Tag,
        FilterCategory.Language,
        FilterCategory.ActivityType
    )
)

/**
 * With nothing selected, no context and type All, count() on this selection returns 0.
 */
val defaultFilterSelection = FilterSelection(
    selected = emptyMap(),
    type = FilterType.All
)

fun Map<FilterType, Map<FilterCategory, List<Filter>>>.forType(type: FilterType): Map<FilterCategory, List<Filter>> =
    get(type).orEmpty()

fun Map<FilterCategory, List<Filter>>.forCategory(category: FilterCategory): List<Filter> =
    get(category).orEmpty()

/**
 * Drops categories not listed for the type: for Activities, a map with Skill and Tag keeps only
 * Tag.
 */
fun Map<FilterCategory, List<Filter>>.withType(type: FilterType): Map<FilterCategory, List<Filter>> = this
    .filter { it.key in filtersStructure[type].orEmpty() }

/**
 * One option of a filter category: the value sent to the API and the label shown.
 */
data class Filter(
    val value: String,
    val label: String,
)
