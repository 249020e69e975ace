/*
 * Opens the search activity from the injected Activity whenever a caller asks for search
 * navigation.
 */
package com.m360.android.search.navigation

import android.app.Activity
import com.m360.android.search.ui.main.SearchActivity
import javax.inject.Inject

class FragmentSearchNavigator @Inject constructor(private val activity: Activity) :
    SearchNavigator {

    override fun navigateToSearch() {
        activity.startActivity(SearchActivity.createIntent(activity))
    }
}
