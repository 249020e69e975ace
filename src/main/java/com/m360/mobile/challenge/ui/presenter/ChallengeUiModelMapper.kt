/*
 * Builds challenge rows for the UI and leaves date formatting to a delegate supplied by the
 * platform. For example, a running challenge with an expiry date gets the delegate's text, while a
 * finished challenge or one with no date gets null.
 */
package com.m360.mobile.challenge.ui.presenter

import com.m360.mobile.challenge.core.model.Challenge
import com.m360.mobile.challenge.ui.model.ChallengeUiModel
import com.m360.mobile.util.Timestamp

class ChallengeUiModelMapper(private val platformDelegate: PlatformDelegate) {

    /**
     * What the platform formats itself.
     */
    interface PlatformDelegate {
        fun formatExpiryDate(expiryDate: Timestamp): String
    }

    /**
     * A finished challenge shows no expiry date.
     */
    fun map(challenge: Challenge): ChallengeUiModel = ChallengeUiModel(
        id = challenge.id.raw,
        title = challenge.name,
        expiryDateText = challenge.expiryDate?.takeUnless { challenge.isFinished }?.let(platformDelegate::formatExpiryDate),
    )

    /**
     * Runs each challenge through the single-item map and keeps list order; an empty list gives an
     * empty list.
     */
    fun map(challenges: List<Challenge>): List<ChallengeUiModel> = challenges.map(::map)
}
