/*
 * Turns SearchNavigation requests into activity launches from the held Activity. Quick requests
 * open the search screen for an optional group. Detail requests convert their string type and sort
 * into enums before the detail intent is built.
 */
package com.m360.android.search.navigation

import android.app.Activity
import com.m360.android.search.ui.detail.SearchDetailActivity
import com.m360.android.search.ui.main.SearchV2Activity
import com.m360.mobile.search.core.model.Sort
import com.m360.mobile.search.navigation.SearchNavigation
import com.m360.mobile.search.navigation.SearchV2Navigator
import com.m360.mobile.search.ui.main.SearchResultSectionType

class ContextSearchNavigator(private val context: Activity) : SearchV2Navigator {
    override fun navigate(navigation: SearchNavigation) {
        when (navigation)  {
            is SearchNavigation.Quick -> navigateToQuickSearch(navigation.groupId)
            is SearchNavigation.Detail -> navigateToSearchDetail(navigation)
        }
    }

    private fun navigateToQuickSearch(groupId: String?) {
        context.startActivity(SearchV2Activity.createIntent(context, groupId))
    }

    /**
     * Matching is by exact, case-sensitive enum name. For example, a sort of "mostrelevant"
     * matches no entry and becomes Sort.MostRelevant by default, while the other fields pass
     * through unchanged.
     */
    private fun navigateToSearchDetail(navigation: SearchNavigation.Detail) {
        // Unknown type or sort names fall back to defaults
        val intent = SearchDetailActivity.createIntent(
            context = context,
            sectionType = SearchResultSectionType.entries.find { it.name == navigation.type } ?: SearchResultSectionType.COURSE,
            title = navigation.title,
            query = navigation.query,
            sort = Sort.entries.find { it.name == navigation.sort } ?: Sort.MostRelevant,
            count = navigation.count,
            groupId = navigation.groupId,
            loadDefaultFilters = navigation.loadDefaultFilters
        )
        // Starting from an Activity context needs no new-task flag.
        context.startActivity(intent)
    }
}
