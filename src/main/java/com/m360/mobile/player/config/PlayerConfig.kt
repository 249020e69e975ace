package com.m360.mobile.player.config

import com.m360.mobile.config.core.BooleanConfigParameter
import com.m360.mobile.config.core.IntConfigParameter

/**
 * Feature flags of the course player, each read through its key.
 */
object PlayerConfig {
    val isRatingPromptEnabled = BooleanConfigParameter(
        id = "is_rating_prompt_enabled",
        defaultValue = false,
        title = "Rating prompt enabled",
        description = "When enabled, the app asks for a store rating after some finished courses",
        group = "Player",
    )

    val ratingPromptTriggerCount = IntConfigParameter(
        id = "rating_prompt_trigger_count",
        defaultValue = 3,
        title = "Rating prompt trigger count",
        description = "Number of finished courses before the rating prompt is shown",
        group = "Player",
    )

    /**
     * For testing the error screens: the player answers with a random business error.
     */
    val isRandomPlayerErrorEnabled = BooleanConfigParameter(
        id = "is_random_player_error_enabled",
        defaultValue = false,
        title = "Random player errors",
        description = "When enabled, player requests randomly fail with a business error",
        group = "Player",
    )
}
