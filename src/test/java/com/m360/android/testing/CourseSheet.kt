package com.m360.android.testing

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.m360.android.R
import com.m360.android.flowcontroller.ActivityCourseNavigator
import com.m360.android.navigation.course.view.CourseFragment
import com.m360.mobile.course.navigation.CourseNavigation
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The course sheet of [courseId] opened over a screen by the app's course navigator: taps its Start
 * button once the course is shown with one, and gives the player intent it starts.
 */
fun startFromCourseSheet(courseId: String): Intent {
    val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    ActivityCourseNavigator(host).navigate(CourseNavigation.FreeCourse(courseId))
    val sheet = { host.supportFragmentManager.fragments.filterIsInstance<CourseFragment>().firstOrNull() }
    idleMainLooperUntil { sheet()?.uiModel != null && sheet()!!.requireView().findViewById<View>(R.id.startView).isShown }
    sheet()!!.requireView().findViewById<View>(R.id.startView).performClick()
    return shadowOf(host).nextStartedActivityForResult.intent
}
