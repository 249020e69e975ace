package com.m360.android.navigation.program.modules

import com.m360.android.navigation.program.modules.model.ProgramModulesUiModel
import com.m360.mobile.design.ClassroomUiModel

interface ProgramModulesContract {
    interface View {
        fun setUiModel(uiModel: ProgramModulesUiModel)
        /** Opens a classroom's address in maps, or a webinar's link. */
        fun openLocation(location: String)
    }

    interface Presenter {
        /** Loads the modules of the program session [programId]; [moduleIndex] is the one shown first. */
        fun start(programId: String, moduleIndex: Int)
        fun onRetry()
        fun onLanguageSelected(courseId: String, language: String)
        fun onClassroomStartClick(uiModel: ClassroomUiModel)
        fun onAddToCalendarClick(uiModel: ClassroomUiModel)
    }
}
