package com.m360.android.catalog.navigation

import android.app.Activity
import com.m360.android.catalog.ui.discover.DiscoverSectionActivity
import com.m360.mobile.catalog.navigation.DiscoverNavigation
import com.m360.mobile.catalog.navigation.DiscoverNavigator
import com.m360.mobile.catalog.ui.model.toSectionId
import com.m360.mobile.util.Id

/**
 * Opens discover screens by starting activities from the given activity, so it must not outlive it.
 */
class ActivityDiscoverNavigator(
    private val activity: Activity,
) : DiscoverNavigator {
    override fun navigate(navigation: DiscoverNavigation) {
        when (navigation) {
            is DiscoverNavigation.More -> activity.startActivity(
                DiscoverSectionActivity.newIntent(
                    context = activity,
                    sectionId = navigation.sectionId.toSectionId(),
                    sectionTitle = navigation.title,
                    groupId = navigation.groupId?.let { Id(it) },
                ),
            )
        }
    }
}
