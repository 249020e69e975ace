/*
 * Records one user's progress in one program: current module index, online attempt ids, correction
 * and completion flags.
 */
package com.m360.mobile.program.core.entity

data class ProgramStatus(
    val programId: String,
    val userId: String,
    val currentModule: Int,
    val onlineAttemptIds: Map<String, String>,
    val isWaitingCorrection: Boolean = false,
    val isCompleted: Boolean = false,
    val currentAttemptId: String? = null,
)
