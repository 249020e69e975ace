/*
 * Maps each corrections navigation event to an activity start from the given activity. The list
 * event opens the corrections screen, and a learner correction opens the detail screen for its
 * element id.
 */
package com.m360.android.validations.navigation

import android.app.Activity
import com.m360.android.validations.detail.LearnerCorrectionDetailActivity
import com.m360.android.validations.list.CorrectionsActivity
import com.m360.mobile.validations.ui.CorrectionsNavigation
import com.m360.mobile.validations.ui.CorrectionsNavigator

/**
 * Opens the learner's corrections list, or one correction, from [activity].
 */
class ContextCorrectionsNavigator(private val activity: Activity) : CorrectionsNavigator {

    override fun navigate(navigation: CorrectionsNavigation) {
        when (navigation) {
            // Corrections is matched by equality. LearnerCorrection is matched by type because its
            // elementId is read.
            CorrectionsNavigation.Corrections ->
                activity.startActivity(CorrectionsActivity.createIntent(activity))
            is CorrectionsNavigation.LearnerCorrection ->
                activity.startActivity(LearnerCorrectionDetailActivity.createIntent(activity, navigation.elementId))
        }
    }
}
