/*
 * Represents one quick search hit of a given kind, each with an original id and a name; an
 * activity also carries its element type and the id of its course.
 */
package com.m360.mobile.search.core.model

import com.m360.mobile.course.core.entity.CourseElement

sealed class QuickSearchItem {
    data class Course(
        val originalId: String,
        val name: String,
    ) : QuickSearchItem()

    data class Path(
        val originalId: String,
        val name: String,
    ) : QuickSearchItem()

    data class ProgramSession(
        val originalId: String,
        val name: String,
    ) : QuickSearchItem()

    data class Activity(
        val originalId: String,
        val name: String,
        val type: CourseElement.Type,
        val courseId: String,
    ) : QuickSearchItem()
}
