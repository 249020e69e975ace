/*
 * Bundles the author, the course Id, the reactions and the custom reactions of a course element
 * into one data class value.
 */
package com.m360.mobile.forum.core.entity

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.reactions.core.entity.CustomReactions
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

data class CourseElementContext(
    val author: User,
    val courseId: Id<Course>,
    val reactions: Reactions,
    val customReactions: CustomReactions,
)
