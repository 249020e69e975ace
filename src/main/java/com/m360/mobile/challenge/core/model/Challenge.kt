package com.m360.mobile.challenge.core.model

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * A quiz duel between learners.
 */
data class Challenge(
    val id: Id<Challenge>,
    val name: String = "",
    val courseId: Id<Course>? = null,
    val expiryDate: Timestamp? = null,
    val isFinished: Boolean = false,
)
