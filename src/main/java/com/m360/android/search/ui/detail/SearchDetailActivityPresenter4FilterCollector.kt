/*
 * Collector that passes a value downstream only when it is a CourseNavigation; other values,
 * including null, are dropped without error.
 */
package com.m360.android.search.ui.detail

import com.m360.mobile.course.navigation.CourseNavigation

import kotlinx.coroutines.flow.FlowCollector

internal class SearchDetailActivityPresenter4FilterCollector<T>(private val collector: FlowCollector<CourseNavigation>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is CourseNavigation) collector.emit(value)
    }
}
