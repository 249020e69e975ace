package com.m360.android.search.ui

import android.app.Activity
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Id

/**
 * Navigation out of the search results; each call starts from the given activity.
 */
interface SearchFlowController {
    fun routeToProgram(activity: Activity, programId: String)
    fun routeToPath(activity: Activity, pathId: String)
    fun routeToUser(activity: Activity, userId: String)
    fun routeToGroup(activity: Activity, groupId: String)
    fun routeToCourseElement(
        activity: Activity,
        elementId: Id<CourseElement>,
        elementType: CourseElement.Type,
        courseId: String
    )
}
