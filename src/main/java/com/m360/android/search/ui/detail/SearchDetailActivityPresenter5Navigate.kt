/*
 * Terminal collector that hands each received PathNavigation to the PathNavigator, so collecting a
 * filtered flow into it performs the navigation.
 */
package com.m360.android.search.ui.detail

import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.path.navigation.PathNavigator

import kotlinx.coroutines.flow.FlowCollector

internal class SearchDetailActivityPresenter5Navigate(private val navigator: PathNavigator) : FlowCollector<PathNavigation> {
    override suspend fun emit(value: PathNavigation) {
        navigator.navigate(value)
    }
}
