/*
 * A search hit for a course element, carrying its parent course id and element type.
 */
package com.m360.android.search.core.entity

import com.m360.mobile.course.core.entity.CourseElement

data class SearchResultsActivity(
    override val id: String,
    val name: String,
    val courseId: String,
    val type: CourseElement.Type,
) : SearchResult()
