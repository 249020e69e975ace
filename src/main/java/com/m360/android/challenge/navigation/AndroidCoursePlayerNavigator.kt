/*
 * Launches the course player to replay an attempt by mapping a ReplayPlayerNavigation onto
 * CoursePlayerActivity parameters.
 */
package com.m360.android.challenge.navigation

import android.app.Activity
import com.m360.android.player.courseplayer.ui.view.CoursePlayerActivity
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.challenge.navigation.ReplayPlayerNavigation

/**
 * Opens the Android course player for a [ReplayPlayerNavigation].
 */
class AndroidCoursePlayerNavigator(
    private val context: Activity,
) {

    /**
     * Plays in a Free attempt context on the navigation's course, online only and without external
     * content; a null courseElementId leaves the start element unset.
     */
    fun navigate(navigation: ReplayPlayerNavigation) {
        context.startActivity(
            CoursePlayerActivity.newIntent(
                context = context,
                params = CoursePlayerActivity.Params(
                    attemptId = navigation.attemptId.raw,
                    attemptContext = AttemptContext.Free(navigation.courseId),
                    startCourseElementId = navigation.courseElementId?.raw,
                    playOffline = false,
                    externalContentUrl = null,
                    externalContentPlatform = null,
                ),
            ),
        )
    }
}
