package com.m360.mobile.player.courseplayer.core.boundary

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.util.Id

/**
 * Class to describe analytics tracking in the player
 */
interface PlayerAnalytics {
    /**
     * Should be sent when the apprentice press on the learn button, to start the course player
     */
    fun onLearnLaunchCourse(
        progress: Int,
        numberOfActivities: Int,
        attemptContext: AttemptContext
    )
    /**
     * Send when the player should exit to display the summary
     */
    fun onFinishTraining(attemptContext: AttemptContext?)

    /**
     * Analytics function used when the apprentice download a sheet from the attachment list
     */
    fun onSheetDownload()

    /**
     * Media download specific analytics function
     */
    fun onMediaDownload(mediaId: Id<Media>, fileExtension: String)

    /**
     * Function called at the start of any activity of any player
     *
     * @param courseElement activity that is about to be played
     * @param attempt context of the course currently being learned
     */
    fun onPlayActivity(attempt: Attempt, courseElement: CourseElement)

    /**
     * Function called at the start of any activity of any player
     *
     * @param courseElement activity that is about to be played
     * @param attempt context of the course currently being learned in the new player
     */
    fun onPlayActivity(attempt: PlayerAttempt, courseElement: CourseElement)

    /**
     * Function called when displaying question correction
     *
     * @param activityPosition activity position in the course
     * @param activityType activity type
     */
    fun onDisplayQuestionCorrection(
        activityType: CourseElement.Type,
        progress: Int,
        activityPosition: Int,
        attemptContext: AttemptContext?,
        success: CorrectionDescriptionSuccess,
    )

    /**
     * Mapping up of the required description success for question correction
     */
    enum class CorrectionDescriptionSuccess {
        // The order of these constants is used by ordinal and compareTo, so reordering them
        // changes both even though toString stays the same.
        TRUE, FALSE, WAITING_CORRECTION, POLL;

        // Analytics receives these lowercase strings instead of the constant names; a poll has no
        // right answer, so it sends the text "null" rather than a null value.
        override fun toString(): String {
            return when (this) {
                TRUE -> "true"
                FALSE -> "false"
                // Answers still awaiting correction are reported as "standby", not as true or
                // false.
                WAITING_CORRECTION -> "standby"
                POLL -> "null"
            }
        }
    }
}
