package com.m360.mobile.mytrainings.core.entity

import com.m360.mobile.util.Id

/**
 * Data class containing all the required information about my work.
 * @property assignedTrainingIds List of trainings assigned to the user.
 * @property ongoingTrainingIds List of trainings that the user has started but not finished.
 * @property completedTrainingIds List of trainings that the user has completed.
 */
data class MyWork(
    val assignedTrainingIds: List<TrainingId>,
    val ongoingTrainingIds: List<TrainingId>,
    val completedTrainingIds: List<TrainingId>
) {
    /**
     * The three lists are merged into one set, so an id listed in several sections counts once;
     * equality needs both id and type to match.
     */
    private val allIds = (assignedTrainingIds + ongoingTrainingIds + completedTrainingIds).toSet()

    data class TrainingId(val id: Id<*>, val type: Type) {
        enum class Type {
            Course, Path, Program
        }
    }

    /**
     * True only when all three lists are empty.
     */
    val isEmpty: Boolean
        get() = allIds.isEmpty()
}
