/*
 * Forwards each collected search navigation event to the fragment's navigateToSearch, and emit
 * returns only once that call has returned.
 */
package com.m360.android.catalog.ui.discover

import com.m360.mobile.search.navigation.SearchNavigation
import kotlinx.coroutines.flow.FlowCollector

private class SearchNavigationCollector(private val fragment: DiscoverFragment) : FlowCollector<SearchNavigation> {
    override suspend fun emit(value: SearchNavigation) = fragment.navigateToSearch(value)
}
