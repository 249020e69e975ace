/*
 * Turns domain courses into training rows through the injected course mapper, then wraps those
 * rows into the course step's screen state. An empty row list yields NoCourses; otherwise each row
 * is flagged by whether it matches the chosen course.
 */
package com.m360.mobile.challenge.ui.creation.course.presenter

import com.m360.mobile.challenge.ui.creation.course.model.ChallengeCreationCourseUiModel
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.ui.mapper.CourseToTrainingUiModelMapper
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

class ChallengeCreationCourseUiModelMapper(
    private val courseMapper: CourseToTrainingUiModelMapper,
) {

    fun mapCourses(
        courses: List<Course>,
        users: Map<Id<User>, User>
    ): List<TrainingUiModel> = courses.map { courseMapper.map(it, users) }

    fun map(
        courses: List<TrainingUiModel>,
        selectedCourseId: Id<Course>?,
    ): ChallengeCreationCourseUiModel =
        if (courses.isEmpty()) ChallengeCreationCourseUiModel.NoCourses
        else ChallengeCreationCourseUiModel.Content(
            courses = courses.map { course ->
                ChallengeCreationCourseUiModel.Content.Course(
                    course = course,
                    selected = course.trainingId.id == selectedCourseId?.raw
                )
            },
            isNextEnabled = selectedCourseId != null
        )
}
