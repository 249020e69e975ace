/*
 * Turns search-screen actions into named events sent to AnalyticsManager, with small property maps
 * built from the nested enums. Each enum converts a constant to a lowercase English property
 * value. The filter and learning types also turn underscores into spaces, so FACE_TO_FACE is sent
 * as "face to face". Optional details such as the activity type or the filter value go into the
 * map only when they are non-null.
 */
package com.m360.android.search.analytics

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.course.core.entity.CourseElement
import java.util.Locale
import javax.inject.Inject

class SearchAnalytics @Inject constructor(
    private val analytics: AnalyticsManager
) {

    fun trackDidPerformSearch() {
        analytics.logEvent("Search bar - research")
    }

    fun trackDidSelectResult(type: ResultType, activityType: CourseElement.Type? = null) {
        analytics.logEvent("Search bar - click on result", mutableMapOf<String, Any>(
            "type" to type.toPropertyValue()
        ).apply {
            activityType?.let { put("activity", activityType.raw) }
        })
    }

    fun trackDidLoadPage(lastPage: Int) {
        analytics.logEvent("Mobile Search Bar", mapOf("last_page" to lastPage))
    }

    fun trackDidClearFilters() {
        analytics.logEvent("Search page - filters cleared")
    }

    /**
     * One event is logged per pair, so selecting three filters logs three events, and an empty
     * list logs none.
     */
    fun trackDidSelectFilters(filters: List<Pair<FilterType, LearningType?>>) {
        filters.forEach(::trackDidSelectFilter)
    }

    private fun trackDidSelectFilter(filter: Pair<FilterType, LearningType?>) {
        val (type, value) = filter

        analytics.logEvent("Search page - filter checked", mutableMapOf<String, Any>(
            "type" to type.toPropertyValue()
        ).apply {
            value?.let { put("value", value.toPropertyValue()) }
        })
    }

    enum class ResultType {
        PROGRAMS,
        PATHS,
        COURSES,
        ACTIVITIES,
        USERS,
        GROUPS,
        SKILLS;

        fun toPropertyValue(): String = name.lowercase(Locale.ENGLISH)
    }

    enum class FilterType {
        LEARNING_ITEMS,
        SKILLS,
        GROUPS,
        PROVIDERS,
        LANGUAGE,
        USERS;

        fun toPropertyValue(): String =
            name.lowercase(Locale.ENGLISH).replace('_', ' ')
    }

    enum class LearningType {
        COURSES,
        PROGRAMS,
        PATHS,
        FACE_TO_FACE,
        THIRD_PARTY,
        PLAYLISTS,
        ACTIVITIES;

        fun toPropertyValue(): String =
            name.lowercase(Locale.ENGLISH).replace('_', ' ')
    }
}
