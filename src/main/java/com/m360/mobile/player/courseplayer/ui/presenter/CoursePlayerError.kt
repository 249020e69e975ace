/*
 * Pairs each player error with a severity and a string key. mapFailed turns CRITICAL into a close
 * button and every other level into retry.
 */
package com.m360.mobile.player.courseplayer.ui.presenter

import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel

enum class CoursePlayerError(
    val errorLevel: ErrorLevel,
    val stringRes: String,
) {
    ATTEMPT_COMPLETED_ELSEWHERE(ErrorLevel.CRITICAL, "error_attempt_completed"),
    ALREADY_COMPLETED_PROGRAM(ErrorLevel.CRITICAL, "error_session_already_completed"),
    ATTEMPT_IN_PROGRESS_ELSEWHERE(ErrorLevel.CRITICAL, "error_attempt_in_progress_elswere"),
    NOT_RUNNING_PROGRAM(ErrorLevel.CRITICAL, "error_not_running_session"),
    NOT_MEMBER_OF_PROGRAM_SESSION(ErrorLevel.CRITICAL, "error_not_member_of_session"),
    /**
     * Shares its key with ATTEMPT_COMPLETED_ELSEWHERE, just as UNKNOWN shares one with
     * CONTENT_MISSING.
     */
    PROGRAM_FINISHED(ErrorLevel.CRITICAL, "error_attempt_completed"),
    MAX_DURATION_REACHED(ErrorLevel.CRITICAL, "error_time_expired"),
    CONTENT_MISSING(ErrorLevel.MAJOR, "error_missing_content"),
    /**
     * The only INFORMATIVE entry.
     */
    MIN_DURATION_NOT_REACHED(ErrorLevel.INFORMATIVE, "error_min_time_not_reached"),
    UNKNOWN(ErrorLevel.MAJOR, "error_missing_content"),
}
