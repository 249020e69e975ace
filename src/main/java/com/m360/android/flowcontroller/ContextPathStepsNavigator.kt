package com.m360.android.flowcontroller

import android.content.Context
import com.m360.android.path.ui.steps.PathStepsActivity
import com.m360.mobile.path.navigation.PathStepsNavigation
import com.m360.mobile.path.navigation.PathStepsNavigator

/**
 * Opens the steps of a path session (a classroom step) from [context].
 */
internal class ContextPathStepsNavigator(
    private val context: Context,
) : PathStepsNavigator {

    override fun navigate(navigation: PathStepsNavigation) {
        when (navigation) {
            is PathStepsNavigation.PathSteps -> context.startActivity(
                PathStepsActivity.createIntent(context, navigation.pathId, navigation.stepId)
            )
        }
    }
}
