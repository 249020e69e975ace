/*
 * Screen states for picking a challenge's course: loading, failure, no course, or the list. In the
 * list, each course is flagged as selected or not, alongside whether the next action is enabled.
 */
package com.m360.mobile.challenge.ui.creation.course.model

import com.m360.mobile.design.TrainingUiModel

sealed class ChallengeCreationCourseUiModel {
    data object Loading : ChallengeCreationCourseUiModel()
    data object Failure : ChallengeCreationCourseUiModel()
    data object NoCourses : ChallengeCreationCourseUiModel()

    data class Content(
        val courses: List<Course>,
        val isNextEnabled: Boolean,
    ) : ChallengeCreationCourseUiModel() {
        data class Course(
            val course: TrainingUiModel,
            val selected: Boolean,
        )
    }
}
