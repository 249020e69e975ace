/*
 * Starts AccountCreationActivity from the given activity with the navigation's sign token, the
 * only field of the navigation that is read.
 */
package com.m360.android.login.navigation

import android.app.Activity
import com.m360.android.login.ui.accountcreation.AccountCreationActivity
import com.m360.mobile.login.navigation.CreateAccountNavigation
import com.m360.mobile.login.navigation.CreateAccountNavigator

class ActivityCreateAccountNavigator(private val activity: Activity) : CreateAccountNavigator {

    override fun navigate(navigation: CreateAccountNavigation) {
        activity.startActivity(AccountCreationActivity.newIntent(activity, navigation.signToken))
    }
}
