package com.m360.android.search.ui.main

import com.m360.mobile.course.navigation.CourseNavigation

import kotlinx.coroutines.flow.FlowCollector

// Forwards only the course navigation events to the wrapped collector.
class SearchV2ActivityPresenter4FilterCollector(private val collector: FlowCollector<CourseNavigation>) : FlowCollector<Any?> {
    /**
     * Values of other types, and null, are dropped silently rather than failing a cast.
     */
    override suspend fun emit(value: Any?) {
        if (value is CourseNavigation) {
            collector.emit(value)
        }
    }
}
