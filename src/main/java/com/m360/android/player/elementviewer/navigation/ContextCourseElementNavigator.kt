/*
 * Opens the element viewer for a course element chosen from shared navigation code. Navigation
 * events come in through `navigate`, and the private helper builds the viewer intent and starts it
 * from the held activity.
 */
package com.m360.android.player.elementviewer.navigation

import android.app.Activity

import com.m360.android.player.elementviewer.ui.view.ElementViewerActivity
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.data.api.toCourseElementType
import com.m360.mobile.player.navigation.CommonCourseElementNavigator
import com.m360.mobile.player.navigation.CourseElementNavigation
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId

class ContextCourseElementNavigator(private val context: Activity) : CommonCourseElementNavigator {

    override fun navigate(courseElementNavigation: CourseElementNavigation) {
        // Only the course element case exists. Its string element id is converted to an `Id` here
        // and then unwrapped back to its raw value for the intent.
        when (courseElementNavigation) {
            is CourseElementNavigation.CourseElement -> {
                routeToCourseElement(
                    activity = context,
                    elementId = courseElementNavigation.elementId.toId(),
                    elementType = courseElementNavigation.elementType,
                    courseId = courseElementNavigation.courseId,
                )
            }
        }
    }

    private fun routeToCourseElement(
        activity: Activity,
        elementId: Id<CourseElement>,
        elementType: CourseElementNavigation.Type,
        courseId: String
    ) {
        // The navigation's raw type string is converted to a course element type, because the
        // viewer intent expects that type.
        activity.startActivity(
            ElementViewerActivity.createIntent(
                context = activity,
                courseId = courseId,
                elementId = elementId.raw,
                elementType = elementType.raw.toCourseElementType()
            )
        )
    }
}
