/*
 * Forwards only values that are SearchNavigation instances to the downstream collector and
 * silently drops all other values.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.search.navigation.SearchNavigation

import kotlinx.coroutines.flow.FlowCollector

class Presenter8FilterCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is SearchNavigation) {
            downstream.emit(value)
        }
    }
}
