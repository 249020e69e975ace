/*
 * Declares the routes a feed uses to open other screens, from profiles and groups to learning
 * content, websites and comments. FeedViewListener maps row clicks onto these routes. Clicks that
 * only change feed state go to the presenter instead.
 */
package com.m360.android.feed.ui

import android.content.Intent
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

/**
 * Navigation out of a feed; the screens opened for a result report back through onActivityResult,
 * which the feed's host forwards.
 */
interface FeedFlowController {
    fun routeToUser(userId: Id<User>)
    fun routeToUserList(title: String, subtitle: String, userIds: List<Id<User>>)
    fun routeToGroup(groupId: String)
    fun routeToCourse(courseId: Id<Course>)
    fun routeToPath(pathId: Id<Path>)
    fun routeToProgram(programId: Id<ProgramSession>)
    fun routeToCourseElement(elementId: Id<CourseElement>, elementType: CourseElement.Type, courseId: Id<Course>)
    fun routeToWebsite(url: String)
    fun routeToReactionSummary(elementId: Id<CourseElement>, elementType: CourseElement.Type)
    /**
     * targetType may be null; postId is the post to highlight, which FeedViewListener fills from
     * highlightedPostId.
     */
    fun routeToComments(targetId: String, targetType: PostCollectionType?, postId: String, isReplyMode: Boolean)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
