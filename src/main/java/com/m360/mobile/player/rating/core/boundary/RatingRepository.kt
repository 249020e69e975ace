package com.m360.mobile.player.rating.core.boundary

/**
 * Remembers how many courses were finished since the last rating prompt, and whether the learner
 * already answered it.
 */
interface RatingRepository {
    fun getFinishedCourseCount(): Int
    fun setFinishedCourseCount(count: Int)
    fun isRatingAnswered(): Boolean
    fun setRatingAnswered()
}
