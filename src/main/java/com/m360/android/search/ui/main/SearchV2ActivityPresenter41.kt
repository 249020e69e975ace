/*
 * Flow collector that hands each CourseNavigation emitted into it straight to the given
 * CourseNavigator, with no filtering or buffering.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator

import kotlinx.coroutines.flow.FlowCollector

internal class SearchV2ActivityPresenter41(private val navigator: CourseNavigator) : FlowCollector<CourseNavigation> {
    override suspend fun emit(value: CourseNavigation) {
        navigator.navigate(value)
    }
}
