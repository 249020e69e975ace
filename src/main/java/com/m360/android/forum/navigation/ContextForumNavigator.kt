/*
 * Turns a shared forum navigation request into an activity start from the held `Activity`. Both
 * the collection and post cases open `NewsFeedForumActivity`, through different intent factories.
 * A post also launches with a home intent resolved from Koin.
 */
package com.m360.android.forum.navigation

import android.app.Activity
import android.content.Intent
import com.m360.android.forum.ui.forum.view.NewsFeedForumActivity
import com.m360.android.util.extensions.startActivity
import com.m360.mobile.forum.navigation.ForumNavigation
import com.m360.mobile.forum.navigation.ForumNavigator
import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.homeIntentQualifier
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

class ContextForumNavigator(
    private val context: Activity
) : ForumNavigator {

    override fun navigate(navigation: ForumNavigation) {
        when (navigation) {
            is ForumNavigation.Collection -> navigateToCollection(navigation)
            is ForumNavigation.Post -> navigateToPost(navigation)
        }
    }

    private fun navigateToCollection(navigation: ForumNavigation.Collection) {
        // The collection intent needs both the collection type and its id; neither is checked
        // here.
        val intent = NewsFeedForumActivity.newIntent(context, navigation.collectionType, navigation.collectionId)
        context.startActivity(intent)
    }

    private fun navigateToPost(navigation: ForumNavigation.Post) {
        // A post intent carries only the post id; the activity is left to load the rest.
        val intent = NewsFeedForumActivity.newIntent(context, navigation.postId)
        // Home feed screen used as the back destination of the post
        val homescreen = KoinJavaComponent.getKoin().get<Intent>(homeIntentQualifier) { parametersOf(HomeTab.Feed) }
        context.startActivity(intent, homescreen)
    }
}
