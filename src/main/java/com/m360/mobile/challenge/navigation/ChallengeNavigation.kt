package com.m360.mobile.challenge.navigation

import com.m360.mobile.util.navigation.Navigation

/**
 * Destinations of the challenges feature.
 */
sealed class ChallengeNavigation : Navigation() {

    /**
     * Plays one challenge, identified by its raw id.
     */
    data class Challenge(val id: String) : ChallengeNavigation()

    /**
     * Lists the given challenges under a title.
     */
    data class ChallengeList(
        val title: String,
        val challengeIds: List<String>,
    ) : ChallengeNavigation()
}
