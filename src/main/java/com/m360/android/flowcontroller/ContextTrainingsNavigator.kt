package com.m360.android.flowcontroller

import android.app.Activity
import com.m360.android.history.TrainingHistoryActivity
import com.m360.android.navigation.TrainingsNavigator

/**
 * Opens the training history from [activity].
 */
internal class ContextTrainingsNavigator(
    private val activity: Activity,
) : TrainingsNavigator {

    override fun navigateToTrainingsHistory() {
        activity.startActivity(TrainingHistoryActivity.createIntent(activity))
    }
}
