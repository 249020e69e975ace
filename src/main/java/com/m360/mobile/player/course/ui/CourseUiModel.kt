/*
 * Screen states the course presenter emits: Loading while a request runs, Content with attempt
 * data and the mapped course, or Error. Because the class is sealed, a when over them needs no
 * else.
 */
package com.m360.mobile.player.course.ui

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.ModuleUiModel
import com.m360.mobile.util.Id

sealed class CourseUiModel {
    object Loading : CourseUiModel()
    data class Content(
        val attemptId: Id<Attempt>?,
        val attemptContext: AttemptContext,
        val course: ModuleUiModel.Course
    ) : CourseUiModel()

    data class Error(val error: ErrorUiModel) : CourseUiModel()
}
