package com.m360.mobile.dashboard.core.entity

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * A training session the user manages, with the learners who have not started or not finished it.
 */
data class Session(
    val id: Id<Session>,
    val name: String,
    val endDate: Timestamp,
    val learnersCount: Int,
    val learnersToStart: List<Id<User>>,
    val learnersToFinish: List<Id<User>>,
)
