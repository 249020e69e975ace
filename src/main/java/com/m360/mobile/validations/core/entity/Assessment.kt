/*
 * Describes one assessment item and judges its outcome from its result and mode.
 */
package com.m360.mobile.validations.core.entity

import com.m360.mobile.util.Timestamp

data class Assessment(
    val id: String,
    val mode: AssessmentMode,
    val title: String,
    val description: String? = null,
    val sessionId: String? = null,
    val programOrPathName: String,
    val dateReached: Timestamp,
    val result: AssessmentResult,
    val authorId: String,
    val isAssessor: Boolean,
    val belongsTo: AssessmentOwner = AssessmentOwner.Program,
) {
    /**
     * Null when mode is YesNo or when a Score mode has no condition.
     */
    val scoreCondition: Int? = (mode as? AssessmentMode.Score)?.condition

    /**
     * Returns null if not assessed. A Score result passes when score is at least the condition,
     * with 0 as the default (score 7, condition 10 gives false; no condition passes any score of 0
     * or more).
     */
    fun isSuccessful() = when (result) {
        AssessmentResult.NotAssessed -> null
        is AssessmentResult.Assessed.Score -> result.score >= (scoreCondition ?: 0)
        is AssessmentResult.Assessed.YesNo -> result.isYes
    }
}
