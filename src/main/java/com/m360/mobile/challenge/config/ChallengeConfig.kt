/*
 * Declares the feature flag for challenges, on by default and grouped under Features. How its
 * value is read is up to BooleanConfigParameter.
 */
package com.m360.mobile.challenge.config

import com.m360.mobile.config.core.BooleanConfigParameter

object ChallengeConfig {

    val isChallengeEnabled =
        BooleanConfigParameter(
            id = "isChallengeEnabled",
            defaultValue = true,
            title = "Enable challenges",
            description = "If enabled, the challenges tab is shown in home",
            group = "Features",
        )
}
