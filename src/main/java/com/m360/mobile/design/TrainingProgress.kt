package com.m360.mobile.design

/**
 * What a training card shows of the learner's progress: a percentage, or a status label.
 */
sealed class TrainingProgress {
    data class Progress(val percent: Int) : TrainingProgress()

    /**
     * [icon] is a drawable resource; [accessibilityIdentifier] names the status for UI tests.
     */
    data class Status(
        val text: String,
        val icon: Int? = null,
        val color: M360Color,
        val accessibilityIdentifier: String,
    ) : TrainingProgress()
}
