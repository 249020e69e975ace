package com.m360.mobile.dashboard.data.api

import kotlinx.serialization.Serializable

/**
 * Wire form of a session the user manages; [endDate] is an ISO 8601 date, the learners are user
 * ids.
 */
@Serializable
data class ApiSession(
    val _id: String,
    val name: String,
    val endDate: String,
    val learnersCount: Int = 0,
    val learnersToStart: List<String> = emptyList(),
    val learnersToFinish: List<String> = emptyList(),
)

/**
 * Wire form of a session's statistics; the rates are fractions between 0 and 1.
 */
@Serializable
data class ApiSessionStats(
    val session: ApiSession,
    val completionRate: Float = 0f,
    val successRate: Float = 0f,
)

/**
 * Wire form of one learner's progress in a session; progress and score are percentages.
 */
@Serializable
data class ApiUserProgress(
    val user: String,
    val name: String = "",
    val progress: Int = 0,
    val score: Int = 0,
)

/**
 * Body of a reminder: the ids of the learners to remind.
 */
@Serializable
data class ApiReminderBody(
    val users: List<String>,
)
