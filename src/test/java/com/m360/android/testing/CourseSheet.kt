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

/** A screen over which the app's course navigator opened the course sheet of [courseId]. */
fun openCourseSheet(courseId: String): FragmentActivity =
    Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also { ActivityCourseNavigator(it).navigate(CourseNavigation.FreeCourse(courseId)) }

/** The course sheet shown over this screen, once it is there. */
val FragmentActivity.courseSheet get() = supportFragmentManager.fragments.filterIsInstance<CourseFragment>().firstOrNull()

/** The course sheet of [courseId] opened over a screen by the app's course navigator, started as below. */
fun startFromCourseSheet(courseId: String): Intent = openCourseSheet(courseId).startFromCourseSheet()

/**
 * Taps the Start button of the course sheet shown over this screen once the course is shown with
 * one, and gives the player intent it starts.
 */
fun FragmentActivity.startFromCourseSheet(): Intent {
    val sheet = { courseSheet }
    idleMainLooperUntil { sheet()?.uiModel != null && sheet()!!.requireView().findViewById<View>(R.id.startView).isShown }
    sheet()!!.requireView().findViewById<View>(R.id.startView).performClick()
    return shadowOf(this).nextStartedActivityForResult.intent
}
