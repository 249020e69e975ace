/*
 * Builds a collector that sends each emitted value to SearchV2Navigator.navigate.
 */
package com.m360.android.search.ui.main

import com.m360.mobile.search.navigation.SearchV2Navigator

import kotlinx.coroutines.flow.FlowCollector

internal fun Presenter8NavigateCollector(navigator: SearchV2Navigator) = FlowCollector(navigator::navigate)
