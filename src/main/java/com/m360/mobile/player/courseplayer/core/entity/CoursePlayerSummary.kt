package com.m360.mobile.player.courseplayer.core.entity

/**
 * Summary of a played attempt
 */
data class CoursePlayerSummary(
    /**
     * Steps of the current [PlayerAttempt]
     */
    val steps: List<CoursePlayerStep>,

    /**
     * Currently active step, which has been visited
     */
    val activeStepIndex: Int,

    /**
     * The last step that has been visited by the apprentice, index based
     * If the value is null, the apprentice has not progressed in the training
     */
    val inProgressStepIndex: Int?,

    /**
     * An attempt can be active to be played, or inactive to be displayed in summary only
     */
    val isActive: Boolean,
)
