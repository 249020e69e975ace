package com.m360.mobile.attempt.data.api

import kotlinx.serialization.Serializable

/**
 * Options of an attempt as the API sends and receives them; times are in seconds, and a missing
 * maximum time means no limit.
 */
@Serializable
data class ApiAttemptOptions(
    val remainingAttempts: Int? = null,
    val showCorrection: ShowCorrection? = null,
    val showForum: ShowForum? = null,
    val blockPrematureExit: Boolean? = null,
    val canStartCourse: Boolean? = null,
    val answerOpenQuestions: Boolean? = null,
    val minTimeInSeconds: Long? = null,
    val maxTimeInSeconds: Long? = null,
    val minScoreForCompletion: Double? = null,
) {
    /**
     * Constant names are the wire values.
     */
    enum class ShowCorrection {
        onAnswer,
        onCompletion,
        onSuccess,
        never,
    }

    enum class ShowForum {
        onAnswer,
        onCompletion,
        onSuccess,
        never,
    }
}
