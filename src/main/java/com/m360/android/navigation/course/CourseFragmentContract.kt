package com.m360.android.navigation.course

import com.m360.android.offline.ui.DownloadView
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.design.CourseElementUiModel
import com.m360.mobile.util.Id

interface CourseFragmentContract {
    interface View {
        fun setDownloadState(downloadState: DownloadView.UiModel)
        /** Opens the player offline when [isCourseDownloaded], at [startElementId] when one is given. */
        fun showPlayer(isCourseDownloaded: Boolean, startElementId: String? = null)
    }

    interface Presenter {
        /** Must be called first: the other calls act on this course. */
        fun start(courseId: Id<Course>)
        fun onStartCourse()
        fun onElementSelected(uiModel: CourseElementUiModel)
        fun onDownloadCourse()
        fun onCancelCourseDownload()
        fun onDeleteCourse()
    }
}
