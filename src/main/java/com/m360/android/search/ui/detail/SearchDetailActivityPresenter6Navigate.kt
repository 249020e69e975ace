/*
 * Terminal collector that hands each received ProgramNavigation to the ProgramNavigator, so
 * collecting a filtered flow into it performs the navigation.
 */
package com.m360.android.search.ui.detail

import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.program.navigation.ProgramNavigator

import kotlinx.coroutines.flow.FlowCollector

internal class SearchDetailActivityPresenter6Navigate(private val navigator: ProgramNavigator) : FlowCollector<ProgramNavigation> {
    override suspend fun emit(value: ProgramNavigation) {
        navigator.navigate(value)
    }
}
