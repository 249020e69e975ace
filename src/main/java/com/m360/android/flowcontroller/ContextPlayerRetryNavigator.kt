package com.m360.android.flowcontroller

import android.app.Activity
import com.m360.android.validations.responseretry.ResponseRetryActivity
import com.m360.mobile.player.navigation.PlayerRetryNavigation
import com.m360.mobile.player.navigation.PlayerRetryNavigator
import com.m360.mobile.util.toId

/**
 * Opens the response retry screen for the question of a correction, from [activity].
 */
internal class ContextPlayerRetryNavigator(
    private val activity: Activity,
) : PlayerRetryNavigator {

    override fun navigate(navigation: PlayerRetryNavigation) {
        when (navigation) {
            is PlayerRetryNavigation.ResponseRetry -> {
                activity.startActivity(
                    ResponseRetryActivity.createIntent(
                        context = activity,
                        correctionId = navigation.correctionId,
                        courseId = navigation.courseId.toId(),
                        elementId = navigation.questionId.toId(),
                    )
                )
                navigation.onRetried()
            }
        }
    }
}
