/*
 * A FeedItem for a course that refers to the course and its author by id; likes and interactions
 * are nullable and may be absent.
 */
package com.m360.mobile.feed.core.entity

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

data class CourseFeedItem(
    override val id: String,
    val date: Timestamp,
    val publicationDate: Timestamp,
    val courseId: Id<Course>,
    override val authorId: Id<User>,
    val likes: Likes?,
    val interactions: CourseInteractions?
) : FeedItem()
