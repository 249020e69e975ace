package com.m360.mobile.player.course.navigation

import com.m360.mobile.util.navigation.Navigation

/**
 * Where the course screen sends the learner when the course must be played elsewhere.
 */
sealed class PlayerCourseNavigation : Navigation() {
    /** The course is played from its path, [pathId]; [isMandatoryReplay] when it must be replayed. */
    data class RedirectToPath(val pathId: String, val isMandatoryReplay: Boolean) : PlayerCourseNavigation()

    /** The course is played from its program session, [sessionId]. */
    data class RedirectToSession(val sessionId: String) : PlayerCourseNavigation()
}
