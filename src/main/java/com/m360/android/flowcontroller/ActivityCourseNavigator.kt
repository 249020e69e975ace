package com.m360.android.flowcontroller

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.m360.android.navigation.course.view.CourseFragment
import com.m360.android.player.courseplayer.ui.view.CoursePlayerActivity
import com.m360.android.util.EmptyActivityLifecycleCallbacks
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.player.course.ui.CoursePresenter
import com.m360.mobile.player.course.ui.CourseUiModel
import com.m360.mobile.util.toId
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

/**
 * Opens a course sheet over the content of [activity]: a free course, or a course within a path
 * session. Back closes the sheet. The player, which finishes as it hands on its next course, has
 * that course's sheet open in place of the sheet it was started from, on the screen it returns to.
 */
internal class ActivityCourseNavigator(
    private val activity: FragmentActivity,
) : CourseNavigator {

    override fun navigate(navigation: CourseNavigation) {
        if (activity is CoursePlayerActivity) {
            return activity.application.registerActivityLifecycleCallbacks(object : EmptyActivityLifecycleCallbacks() {
                override fun onActivityResumed(activity: Activity) {
                    val returnedTo = activity as? FragmentActivity ?: return
                    if (returnedTo is CoursePlayerActivity) return
                    returnedTo.application.unregisterActivityLifecycleCallbacks(this)
                    if (returnedTo.supportFragmentManager.fragments.lastOrNull() is CourseFragment) returnedTo.supportFragmentManager.popBackStack()
                    ActivityCourseNavigator(returnedTo).navigate(navigation)
                }
            })
        }
        val attemptContext = when (navigation) {
            is CourseNavigation.FreeCourse -> AttemptContext.Free(navigation.courseId.toId())
            is CourseNavigation.PathCourse ->
                AttemptContext.Path(navigation.courseId.toId(), navigation.pathSessionId, null)
        }
        val fragment = CourseFragment.newInstance(CourseFragment.Params(attemptId = null, attemptContext = attemptContext))
        // The sheet binds, and starts its own presenter, once it is given the course it shows.
        val coursePresenter = KoinJavaComponent.getKoin().get<CoursePresenter> { parametersOf(activity.lifecycleScope) }
        coursePresenter.uiModel.collect(activity.lifecycleScope) { (it as? CourseUiModel.Content)?.let { content -> fragment.uiModel = content.course } }
        coursePresenter.start(attemptContext)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment)
            .addToBackStack(null)
            .commit()
    }
}
