/*
 * Fulfils external-link navigation by starting the user external links screen from the held
 * activity.
 */
package com.m360.android.externallink.navigation

import android.app.Activity
import com.m360.android.externallink.ui.list.UserExternalLinksActivity
import com.m360.mobile.externallink.navigation.ExternalLinkNavigator

/**
 * Opens the user's external links from [activity].
 */
class ContextExternalLinkNavigator(private val activity: Activity) : ExternalLinkNavigator {

    override fun navigateToExternalLinks() {
        // The target screen builds its own intent, with this activity as the context.
        activity.startActivity(UserExternalLinksActivity.createIntent(activity))
    }
}
