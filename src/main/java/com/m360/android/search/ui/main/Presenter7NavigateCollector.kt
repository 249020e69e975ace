/*
 * Adapts a CommonCourseElementNavigator into a collector whose emit calls navigate with each
 * received value.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.player.navigation.CommonCourseElementNavigator

import kotlinx.coroutines.flow.FlowCollector

internal fun Presenter7NavigateCollector(navigator: CommonCourseElementNavigator) = FlowCollector(navigator::navigate)
