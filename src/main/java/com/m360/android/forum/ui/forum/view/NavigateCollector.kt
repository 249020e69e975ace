/*
 * Flow collector that hands each emitted Navigation value to the fragment's navigate method as it
 * arrives.
 */
package com.m360.android.forum.ui.forum.view

import com.m360.mobile.util.navigation.Navigation
import kotlinx.coroutines.flow.FlowCollector

class NavigateCollector(
    private val fragment: ForumFragment,
) : FlowCollector<Navigation> {
    override suspend fun emit(value: Navigation) {
        fragment.navigate(value)
    }
}
