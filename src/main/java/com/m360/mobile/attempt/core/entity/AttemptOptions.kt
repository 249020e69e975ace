/*
 * Groups the settings that govern an attempt: attempt limit, when correction and forum show, exit
 * blocking, time bounds and minimum score.
 */
package com.m360.mobile.attempt.core.entity

import kotlin.time.Duration

data class AttemptOptions(
    val remainingAttempts: Int?,
    val showCorrection: ShowCorrection,
    val showForum: ShowForum,
    val blockPrematureExit: Boolean,
    val canStartCourse: Boolean,
    val answerOpenQuestions: Boolean,
    val minTime: Duration,
    val maxTime: Duration,
    val minScore: Double,
) {
    enum class ShowCorrection {
        OnAnswer,
        OnCompletion,
        OnSuccess,
        Never
    }

    enum class ShowForum {
        OnAnswer,
        OnCompletion,
        OnSuccess,
        Never
    }

    /**
     * True only when exit isn't blocked and remainingAttempts is null; for example,
     * remainingAttempts = 3 gives false.
     */
    val isOfflineModeSupported = !blockPrematureExit && remainingAttempts == null
}
