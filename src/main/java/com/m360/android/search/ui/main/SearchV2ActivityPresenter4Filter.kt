/*
 * Narrows an untyped flow to CourseNavigation: collecting it collects the source and wraps the
 * downstream collector in SearchV2ActivityPresenter4FilterCollector, which drops values of every
 * other type. Each collect call collects the source anew.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.course.navigation.CourseNavigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchV2ActivityPresenter4Filter(private val source: Flow<*>) : Flow<CourseNavigation> {
    override suspend fun collect(collector: FlowCollector<CourseNavigation>) {
        source.collect(SearchV2ActivityPresenter4FilterCollector(collector))
    }
}
