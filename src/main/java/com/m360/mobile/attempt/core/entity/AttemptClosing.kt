/*
 * Closing state for an attempt: finish flag, progress, optional result.
 */
package com.m360.mobile.attempt.core.entity

data class AttemptClosing(
    val isFinished: Boolean,
    val progress: Int,
    val notClosedFromPlayer: Boolean = false,
    val result: Attempt.Result? = null,
)
