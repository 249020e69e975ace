/*
 * Builds a collector that passes each emitted value to PathNavigator.navigate.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.path.navigation.PathNavigator

import kotlinx.coroutines.flow.FlowCollector

internal fun Presenter6NavigateCollector(navigator: PathNavigator) = FlowCollector(navigator::navigate)
