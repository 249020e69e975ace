/*
 * Client model of a course: its identity, owning company and optional author, its element
 * summaries, SCORM, external-content and language details, and the syncedAt and offlinedAt
 * timestamps. Nested types describe external content, skills and the course kind, and
 * isRusticiCourse tests that kind.
 */
package com.m360.mobile.course.core.entity

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.training.core.entity.TrainingDuration
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

data class Course(
    val id: Id<Course>,
    val companyId: Id<Company>,
    val authorId: Id<User>?,
    val name: String,
    val description: String,
    val mainMediaId: String?,
    val elements: List<CourseElementSummary>,
    val externalContent: ExternalContent?,
    val isScorm: Boolean,
    val isScormMobileFriendly: Boolean,
    val duration: TrainingDuration?,
    val skills: List<Skill>,
    val offlinedAt: Timestamp?,
    val isSocialEnabled: Boolean,
    val currentLanguage: String,
    val defaultLanguage: String,
    val languages: List<String>,
    val syncedAt: Timestamp,
    val type: Type?,
) {
    data class ExternalContent(
        val externalPlatform: String,
        val launchUrl: String,
    )

    data class Skill(
        val id: String,
    )

    /**
     * The course's type is null when the kind is not known; isRusticiCourse checks only for
     * StandardLearningContent.
     */
    enum class Type {
        External,
        Internal,
        Scorm,
        StandardLearningContent,
    }
}

/**
 * Standard learning content is played through the Rustici engine.
 */
fun isRusticiCourse(course: Course): Boolean = course.type == Course.Type.StandardLearningContent
