/*
 * Terminal collector that hands each received CourseNavigation to the CourseNavigator, so
 * collecting a filtered flow into it performs the navigation.
 */
package com.m360.android.search.ui.detail

import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator

import kotlinx.coroutines.flow.FlowCollector

internal class SearchDetailActivityPresenter4Navigate(private val navigator: CourseNavigator) : FlowCollector<CourseNavigation> {
    override suspend fun emit(value: CourseNavigation) {
        navigator.navigate(value)
    }
}
