package com.m360.android.flowcontroller

import androidx.fragment.app.FragmentActivity
import com.m360.android.navigation.course.view.CourseFragment
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.util.toId

/**
 * Opens a course sheet over the content of [activity]: a free course, or a course within a path
 * session. Back closes the sheet.
 */
internal class ActivityCourseNavigator(
    private val activity: FragmentActivity,
) : CourseNavigator {

    override fun navigate(navigation: CourseNavigation) {
        val attemptContext = when (navigation) {
            is CourseNavigation.FreeCourse -> AttemptContext.Free(navigation.courseId.toId())
            is CourseNavigation.PathCourse ->
                AttemptContext.Path(navigation.courseId.toId(), navigation.pathSessionId, null)
        }
        val fragment = CourseFragment.newInstance(CourseFragment.Params(attemptId = null, attemptContext = attemptContext))
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment)
            .addToBackStack(null)
            .commit()
    }
}
