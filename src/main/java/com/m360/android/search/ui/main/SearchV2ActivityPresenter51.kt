/*
 * Flow collector that hands each ProgramNavigation emitted into it straight to the given
 * ProgramNavigator, with no filtering or buffering.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.program.navigation.ProgramNavigator

import kotlinx.coroutines.flow.FlowCollector

internal class SearchV2ActivityPresenter51(private val navigator: ProgramNavigator) : FlowCollector<ProgramNavigation> {
    override suspend fun emit(value: ProgramNavigation) {
        navigator.navigate(value)
    }
}
