/*
 * Destinations the player can request: closing, with whether the course was finished inside the
 * player, or moving on to an attempt's next step together with its context.
 */
package com.m360.mobile.player.courseplayer.ui.presenter

import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptNextStep
import com.m360.mobile.util.navigation.Navigation

sealed class CoursePlayerNavigation : Navigation() {
    data class Close(val isCourseFinishedInPlayer: Boolean) : CoursePlayerNavigation()

    data class NextStep(
        val nextStep: AttemptNextStep,
        val attemptContext: AttemptContext
    ) : CoursePlayerNavigation()
}
