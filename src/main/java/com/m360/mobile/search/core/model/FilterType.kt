/*
 * Lists the search kinds that key the allowed categories in filtersStructure.
 */
package com.m360.mobile.search.core.model

enum class FilterType {
    All,
    Courses,
    Paths,
    ProgramSessions,
    Activities,
}
