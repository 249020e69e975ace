/*
 * Defines a closed set of search sections, one per result kind, each pairing a list with a total
 * count defaulting to zero.
 */
package com.m360.mobile.search.core.model

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.program.core.entity.ProgramSession

/**
 * Being sealed, a `when` over a section can cover all four subclasses without an else branch.
 */
sealed class SearchV2Section {
    data class Paths(
        val results: List<Path> = emptyList(),
        val totalResults: Int = 0
    ): SearchV2Section()

    data class Programs(
        val results: List<ProgramSession> = emptyList(),
        val totalResults: Int = 0
    ): SearchV2Section()

    data class Courses(
        val results: List<Course> = emptyList(),
        val totalResults: Int = 0
    ): SearchV2Section()

    /**
     * Unlike the other three, these results are wrapped course elements rather than plain
     * entities.
     */
    data class Activities(
        val results: List<SearchCourseElement> = emptyList(),
        val totalResults: Int = 0
    ): SearchV2Section()
}
