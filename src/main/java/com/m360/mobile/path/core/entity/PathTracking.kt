package com.m360.mobile.path.core.entity

import com.m360.mobile.training.core.entity.Progress
import com.m360.mobile.util.Timestamp

/**
 * How far one learner is in a path: overall status and progress, and the state of every step.
 */
data class PathTracking(
    val pathId: String,
    val sessionId: String?,
    val learnerId: String,
    val status: Status,
    val isEnrolled: Boolean,
    val isSelfEnrolled: Boolean,
    val progress: Int,
    val stepTrackings: List<StepTracking>,
    val certificationUid: Long?,
    val requirements: List<Requirement>,
    val syncedAt: Timestamp,
) {

    /**
     * The first step the learner can open and has not completed yet.
     */
    val firstAvailableStep: Step?
        get() = stepTrackings
            .firstOrNull { it.accessibility == Accessibility.Accessible && !it.isCompleted }
            ?.step

    /**
     * The progress to show on the path's card: a success once completed, else the percentage.
     */
    val trainingProgress: Progress
        get() = if (status == Status.Completed) Progress.Success else Progress.Running(progress)

    fun getStepTracking(type: Path.Step.Type, id: String): StepTracking =
        stepTrackings.first { it.step.type == type && it.step.id == id }

    enum class Status {
        OnTime,
        Late,
        Completed,
        Unknown,
    }

    data class Step(
        val type: Path.Step.Type,
        val id: String,
        val sessionId: String?,
        val isOptional: Boolean,
        val minScore: Double,
        val remainingAttempts: Int?,
    )

    data class StepTracking(
        val step: Step,
        val status: Status,
        val progress: Int,
        val score: Double?,
        val result: Result?,
        val accessibility: Accessibility,
        val startDate: Timestamp?,
    ) {
        val isCompleted: Boolean get() = status == Status.Completed

        enum class Result {
            Retake,
            Successful,
            Unsuccessful,
        }
    }

    /**
     * Whether a step can be opened, and if not, why. [name] is the stored form.
     */
    sealed class Accessibility(val name: String) {
        data object Accessible : Accessibility("Accessible")
        data object Linearity : Accessibility("Linearity")
        data object NoSession : Accessibility("NoSession")
        data object NotEnrolled : Accessibility("NotEnrolled")
        data object RequirementsNotMet : Accessibility("RequirementsNotMet")
        data object Unknown : Accessibility("Unknown")
        data class NotAvailable(val availabilityDate: Timestamp) : Accessibility("NotAvailable")
    }

    /**
     * A course or path to complete before this path opens, with the learner's result in it.
     */
    data class Requirement(
        val id: String,
        val type: Path.Step.Type,
        val result: StepTracking.Result?,
    )
}
