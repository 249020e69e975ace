/*
 * Describes the current step of the creation flow together with its position, which
 * ChallengeCreationPresenter computes. Positions run 1 to 3 when groups are picked and 1 to 2 when
 * the group is fixed. Each selection step carries what was chosen so far, so going back shows it
 * again.
 */
package com.m360.mobile.challenge.ui.creation.main.model

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * One step of the creation flow; stepIndex counts from 1 up to stepCount.
 */
sealed class ChallengeCreationUiModel(
    val stepIndex: Int,
    val stepCount: Int,
) {
    class GroupsSelection(
        val selectedGroupIds: List<Id<Group>>,
        stepIndex: Int,
        stepCount: Int,
    ) : ChallengeCreationUiModel(stepIndex, stepCount)

    class CourseSelection(
        val selectedGroupIds: List<Id<Group>>,
        val selectedCourseId: Id<Course>?,
        stepIndex: Int,
        stepCount: Int,
    ) : ChallengeCreationUiModel(stepIndex, stepCount)

    class ExpiryDateSelection(
        val selectedExpiryDate: Timestamp,
        val error: String?,
        stepIndex: Int,
        stepCount: Int,
    ) : ChallengeCreationUiModel(stepIndex, stepCount)

    /**
     * Creating and Finished are not real steps, so their index and count are fixed at 1 of 1.
     */
    data object Creating : ChallengeCreationUiModel(1, 1)

    data object Finished : ChallengeCreationUiModel(1, 1)
}
