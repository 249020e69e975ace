package com.m360.mobile.player.rating.core.interactor

import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.player.config.PlayerConfig
import com.m360.mobile.player.rating.core.boundary.RatingRepository

/**
 * Decides when the store rating prompt is shown: when enabled in the config, never once answered,
 * and each time the configured number of courses has been finished since the last prompt.
 */
class RatingPromptInteractor(
    private val ratingRepository: RatingRepository,
    private val configRepository: ConfigRepository,
) {

    /**
     * Counts one more finished course and tells whether the prompt should be shown now.
     */
    fun onCourseFinished(): Boolean {
        if (!configRepository.getConfigValue(PlayerConfig.isRatingPromptEnabled)) return false
        if (ratingRepository.isRatingAnswered()) return false
        val count = ratingRepository.getFinishedCourseCount() + 1
        val trigger = configRepository.getConfigValue(PlayerConfig.ratingPromptTriggerCount)
        return if (count >= trigger) {
            ratingRepository.setFinishedCourseCount(0)
            true
        } else {
            ratingRepository.setFinishedCourseCount(count)
            false
        }
    }

    /**
     * The learner answered the prompt (either way): it is not shown again.
     */
    fun onRatingAnswered() = ratingRepository.setRatingAnswered()
}
