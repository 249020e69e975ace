/*
 * Declares the forum's navigation to a group, a user, a course element or a list of users; every
 * route starts from a caller-supplied Activity and takes plain identifiers.
 */
package com.m360.android.forum.ui.forum

import android.app.Activity
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Id

interface ForumFlowController {
    fun routeToGroup(activity: Activity, groupId: String)
    fun routeToUser(activity: Activity, userId: String)
    fun routeToCourseElement(
        activity: Activity,
        elementId: Id<CourseElement>,
        elementType: CourseElement.Type,
        courseId: String
    )

    fun routeToUserList(activity: Activity, title: String, subtitle: String, userIds: List<String>)
}
