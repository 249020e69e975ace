/*
 * Turns a flow of arbitrary values into a flow of CourseNavigation: each collect call collects the
 * upstream flow through a collector that forwards only CourseNavigation values.
 */
package com.m360.android.search.ui.detail

import com.m360.mobile.course.navigation.CourseNavigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SearchDetailActivityPresenter4Filter(private val flow: Flow<Any?>) : Flow<CourseNavigation> {
    override suspend fun collect(collector: FlowCollector<CourseNavigation>) {
        flow.collect(SearchDetailActivityPresenter4FilterCollector<Any?>(collector))
    }
}
