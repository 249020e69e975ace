/*
 * Declares the contract for turning selected search results into a navigation flow, plus the
 * mapping from course element types to player navigation types.
 */
package com.m360.mobile.search.ui.main

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.navigation.CourseElementNavigation
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.navigation.Navigation

interface SearchResultHandler {
    val navigation: KmpFlow<Navigation>
    fun onSearchResultSelected(navigationItem: SearchResultNavigation)
}

val CourseElement.Type.navigationType
    get() = when (this) {
        CourseElement.Type.MEDIA -> CourseElementNavigation.Type.MEDIA
        CourseElement.Type.POLL -> CourseElementNavigation.Type.POLL
        CourseElement.Type.QUESTION -> CourseElementNavigation.Type.QUESTION
        CourseElement.Type.SHEET -> CourseElementNavigation.Type.SHEET
        CourseElement.Type.EXTERNAL_CONTENT -> CourseElementNavigation.Type.EXTERNAL_CONTENT
    }
