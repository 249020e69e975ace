/*
 * Holds one loaded forum: its posts, the group they belong to, an optional post to answer, and an
 * optional course element context.
 */
package com.m360.mobile.forum.core.interactor

import com.m360.mobile.forum.core.entity.CourseElementContext
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id

data class ForumByGroup(
    val groupId: Id<Group>?,
    val posts: List<Post>,
    val answerablePost: Post?,
    val context: CourseElementContext? = null,
)
