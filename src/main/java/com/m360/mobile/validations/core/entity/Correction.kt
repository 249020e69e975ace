package com.m360.mobile.validations.core.entity

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * A learner's answer to an open question waiting for (or having received) a correction.
 * isSuccess is null while the answer is not graded yet.
 */
data class Correction(
    val id: String,
    val authorId: String,
    val questionType: CourseElement.QuestionType?,
    val questionTitle: String,
    val questionId: String,
    val sessionId: String,
    val courseId: String,
    val answerDate: Timestamp,
    val isSelf: Boolean,
    val tutors: List<String>,
    val isSuccess: Boolean?,
    val correctorId: Id<User>?,
    val correctedAt: Timestamp?,
    val toAssess: Boolean,
    val attempt: String,
    val isAssessor: Boolean,
    val submissionIds: List<String>,
)
