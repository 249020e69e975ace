package com.m360.android.flowcontroller

import android.app.Activity
import com.m360.android.navigation.program.main.view.ProgramActivity
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.program.navigation.ProgramNavigator

/**
 * Opens the page of a program session from [activity].
 */
internal class ActivityProgramNavigator(
    private val activity: Activity,
) : ProgramNavigator {

    override fun navigate(navigation: ProgramNavigation) {
        when (navigation) {
            is ProgramNavigation.Session ->
                activity.startActivity(ProgramActivity.createIntent(activity, navigation.sessionId))
        }
    }
}
