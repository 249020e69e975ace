/*
 * Keeps course player state in plain in-memory fields: the summary changes only through
 * saveSummary and is read back via summary, while the attempt, hash and close flag are set
 * directly.
 */
package com.m360.mobile.player.courseplayer.core.boundary

import com.m360.mobile.player.courseplayer.core.entity.CoursePlayerSummary
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt

class CoursePlayerRepositoryImpl : CoursePlayerRepository {

    private var coursePlayerSummary: CoursePlayerSummary? = null

    override fun saveSummary(coursePlayerSummary: CoursePlayerSummary) {
        this.coursePlayerSummary = coursePlayerSummary
    }

    override val summary: CoursePlayerSummary?
        get() = coursePlayerSummary

    override var attempt: PlayerAttempt? = null
    override var attemptHash: String? = null
    /**
     * Starts false; this class never resets it.
     */
    override var isAttemptClosedInPlayer: Boolean = false
}
