/*
 * Turns a change-forgotten-password navigation into a start of ChangeForgottenPasswordActivity
 * from the given activity, carrying the navigation's reset token in the intent.
 */
package com.m360.android.login.navigation

import android.app.Activity
import com.m360.android.login.ui.changeforgottenpassword.ChangeForgottenPasswordActivity
import com.m360.mobile.login.navigation.ChangeForgottenPasswordNavigation
import com.m360.mobile.login.navigation.ChangeForgottenPasswordNavigator

class ActivityChangeForgottenPasswordNavigator(private val activity: Activity) : ChangeForgottenPasswordNavigator {

    override fun navigate(navigation: ChangeForgottenPasswordNavigation) {
        activity.startActivity(ChangeForgottenPasswordActivity.createIntent(activity, navigation.resetToken))
    }
}
