package com.m360.mobile.player.courseplayer.core.boundary

import com.m360.mobile.player.courseplayer.core.entity.CoursePlayerSummary
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt

/**
 * A repository made to store and share informations between pieces of the "course player" feature.
 */
interface CoursePlayerRepository {
    /**
     * Summary of the attempt currently played
     *
     * The summary can only be accessed with the get below ; there is no set.
     *
     * The [saveSummary] function must be used to update the summary saved in the repository
     */
    val summary: CoursePlayerSummary?

    /**
     * Describes if the player already tried to close the attempt
     *
     * If one piece of the player tried to close the attempt, the others can be warned using this
     * flag, to avoid doing the same action as the first one
     */
    var isAttemptClosedInPlayer: Boolean

    /**
     * The current played attempt
     */
    var attempt: PlayerAttempt?

    /**
     * The hash of the current played attempt
     */
    var attemptHash: String?

    /**
     * Function to update the summary
     */
    fun saveSummary(coursePlayerSummary: CoursePlayerSummary)
}
