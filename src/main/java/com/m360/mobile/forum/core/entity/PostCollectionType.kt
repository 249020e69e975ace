package com.m360.mobile.forum.core.entity

import com.m360.mobile.course.core.entity.CourseElement

/**
 * Kind of collection a post is written on (its target).
 */
enum class PostCollectionType {
    Users,
    Questions,
    Medias,
    Sheets,
    Polls,
    ProgramSession,
    PathSessions,
    Courses,
    Groups,
    LearningNeeds,
    Responses,
    Posts,
    Projects,
    ;

    /**
     * The course element kind matching a course element collection; other collections have none.
     */
    fun toCourseElementType(): CourseElement.Type = when (this) {
        Sheets -> CourseElement.Type.SHEET
        Medias -> CourseElement.Type.MEDIA
        Questions -> CourseElement.Type.QUESTION
        Polls -> CourseElement.Type.POLL
        else -> throw IllegalStateException("$this is not a course element collection")
    }
}
