/*
 * Keeps the rating prompt state in the app's settings: the finished course count is stored as a
 * string and the answered flag as a boolean.
 */
package com.m360.mobile.player.rating.data

import com.m360.mobile.player.rating.core.boundary.RatingRepository
import com.m360.mobile.util.settings.Settings

/**
 * [RatingRepository] kept in the app's [Settings].
 */
class RatingSettingsRepository(
    private val settings: Settings,
) : RatingRepository {

    /**
     * A missing or non-numeric stored value reads as zero, so counting starts over.
     */
    override fun getFinishedCourseCount(): Int = settings.readString(KEY_COUNT).toIntOrNull() ?: 0

    override fun setFinishedCourseCount(count: Int) = settings.write(KEY_COUNT, count.toString())

    override fun isRatingAnswered(): Boolean = settings.readBool(KEY_ANSWERED)

    override fun setRatingAnswered() = settings.write(KEY_ANSWERED, true)

    private companion object {
        const val KEY_COUNT = "ratingPromptFinishedCourseCount"
        const val KEY_ANSWERED = "ratingPromptAnswered"
    }
}
