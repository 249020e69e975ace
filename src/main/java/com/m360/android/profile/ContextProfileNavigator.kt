/*
 * Starts the profile screen from a hosting Activity as a ProfileNavigator implementation. It pairs
 * that screen with a home-screen intent for the MyWork tab, which the startActivity extension
 * receives as backIntent.
 */
package com.m360.android.profile

import android.app.Activity
import android.content.Intent
import com.m360.android.profile.myprofile.MyProfileActivity
import com.m360.android.util.extensions.startActivity
import com.m360.mobile.profile.navigation.MyProfileNavigation
import com.m360.mobile.profile.navigation.ProfileNavigator
import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.homeIntentQualifier
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

class ContextProfileNavigator(private val context: Activity) : ProfileNavigator {

    override fun navigate(profileNavigation: MyProfileNavigation) {
        val intent = MyProfileActivity.newIntent(context)
        // The home intent is resolved from Koin under homeIntentQualifier, with the tab passed as
        // a parameter to that definition.
        val backIntent: Intent = KoinJavaComponent.getKoin().get(homeIntentQualifier) {
            parametersOf(HomeTab.MyWork)
        }
        context.startActivity(intent, backIntent = backIntent)
    }
}
