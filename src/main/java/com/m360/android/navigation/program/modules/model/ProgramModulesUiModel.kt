package com.m360.android.navigation.program.modules.model

import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.design.ClassroomUiModel
import com.m360.mobile.design.ModuleUiModel

/**
 * The modules of a program session, one page each: a course (with what its fragment needs to play
 * it) or a classroom.
 */
sealed class ProgramModulesUiModel {
    data object Loading : ProgramModulesUiModel()
    data object Error : ProgramModulesUiModel()
    data class Content(
        val title: String,
        val pages: List<Page>,
        val currentIndex: Int,
    ) : ProgramModulesUiModel()

    sealed class Page {
        data class Course(
            val attemptId: String?,
            val attemptContext: AttemptContext,
            val uiModel: ModuleUiModel.Course,
        ) : Page()

        data class Classroom(val uiModel: ClassroomUiModel) : Page()
    }
}
