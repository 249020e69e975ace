package com.m360.mobile.path.navigation

import com.m360.mobile.util.navigation.Navigation

sealed class PathStepsNavigation : Navigation() {

    /**
     * Opens one step of a path (a classroom) on its own screen.
     */
    data class PathSteps(
        val pathId: String,
        val stepId: String,
    ) : PathStepsNavigation()
}
