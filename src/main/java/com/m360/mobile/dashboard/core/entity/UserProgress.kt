package com.m360.mobile.dashboard.core.entity

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

/**
 * How far one learner went in a session: [progress] and [score] are percentages (0 to 100).
 */
data class UserProgress(
    val userId: Id<User>,
    val name: String,
    val progress: Int,
    val score: Int,
)
