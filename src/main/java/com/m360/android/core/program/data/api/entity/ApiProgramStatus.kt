package com.m360.android.core.program.data.api.entity

import kotlinx.serialization.Serializable

/**
 * The signed-in user's progress in a program session, as returned by
 * "programSessions/{id}/status".
 */
@Serializable
data class ApiProgramStatus(
    val programSession: String? = null,
    val user: String? = null,
    val currentModule: Int = 0,
    val attempts: List<ApiUserAttempt> = emptyList(),
    val waitingCorrection: Boolean = false,
    val completed: Boolean = false,
    val currentAttempt: String? = null,
)
