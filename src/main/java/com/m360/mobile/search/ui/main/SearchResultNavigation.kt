/*
 * Describes where a search result leads, as a Navigation subtype carrying the identifiers that
 * destination needs.
 */
package com.m360.mobile.search.ui.main

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.TrainingId
import com.m360.mobile.util.Id
import com.m360.mobile.util.navigation.Navigation

sealed class SearchResultNavigation : Navigation() {
    /**
     * Course element targets carry the parent course id and the element type beside the element's
     * own id.
     */
    data class CourseElementNavigation(
        val id: Id<CourseElement>,
        val courseId: Id<Course>,
        val courseElementType: CourseElement.Type
    ) : SearchResultNavigation()
    data class TrainingNavigation(val trainingId: TrainingId) : SearchResultNavigation()
}
