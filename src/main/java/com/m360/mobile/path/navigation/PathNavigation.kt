package com.m360.mobile.path.navigation

import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.Navigation

sealed class PathNavigation : Navigation() {

    /**
     * Opens a path page; fromTab and groupId are optional context and default to null.
     */
    data class Path(
        val pathId: String,
        val fromTab: HomeTab? = null,
        val groupId: String? = null,
    ) : PathNavigation()

    /**
     * Lets the learner pick a session of the path to enroll in.
     */
    data class SessionSelection(
        val pathId: String,
    ) : PathNavigation()

    /**
     * Lets the learner pick a classroom slot within a path session.
     */
    data class SlotSelection(
        val pathId: String,
        val pathSessionId: String,
    ) : PathNavigation()
}
