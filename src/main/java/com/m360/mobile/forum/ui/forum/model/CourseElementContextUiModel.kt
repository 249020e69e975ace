package com.m360.mobile.forum.ui.forum.model

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.core.entity.CourseElementId
import com.m360.mobile.reactions.core.entity.CustomReactions
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.ui.CustomReactionImage
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.Image

/**
 * Header of a forum on a course element: the element, its author, and its reaction and reply
 * counts.
 */
data class CourseElementContextUiModel(
    val id: CourseElementId,
    val courseElementType: CourseElement.Type,
    val title: String,
    val courseId: Id<Course>,
    val icon: Int,
    val authorId: Id<User>,
    val authorName: String,
    val authorPortrait: Image,
    val reactionCount: Int,
    val replyCount: Int,
    val hasNoReplies: Boolean,
    val reactions: Reactions,
    val customReactions: CustomReactions,
    val reactionImages: Map<Reactions.Type, CustomReactionImage?>,
    val hasNoReactions: Boolean,
)
