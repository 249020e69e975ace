/*
 * Passes only CourseElementNavigation values on to the downstream collector and discards
 * everything else without raising an error.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.player.navigation.CourseElementNavigation

import kotlinx.coroutines.flow.FlowCollector

class Presenter7FilterCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is CourseElementNavigation) {
            downstream.emit(value)
        }
    }
}
