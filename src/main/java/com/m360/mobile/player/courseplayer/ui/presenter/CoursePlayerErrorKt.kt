/*
 * Maps the start and heartbeat interactors' error values to string resource keys, and heartbeat
 * errors to a title key as well. The two message mappings are whens used as values with no else
 * branch, so any new error value must be given a key here before the code compiles. @file:JvmName
 * fixes the name of the Java class these functions compile into.
 */
@file:JvmName("CoursePlayerErrorKt")

package com.m360.mobile.player.courseplayer.ui.presenter

import com.m360.mobile.player.courseplayer.core.interactor.HeartbeatInteractor
import com.m360.mobile.player.courseplayer.core.interactor.StartCoursePlayerInteractor

internal fun StartCoursePlayerInteractor.Error.toStringRes(): String {
    return when(this) {
        // Completed elsewhere and a finished program share one message.
        StartCoursePlayerInteractor.Error.ATTEMPT_COMPLETED_ELSEWHERE,
        StartCoursePlayerInteractor.Error.PROGRAM_FINISHED -> "error_attempt_completed"
        StartCoursePlayerInteractor.Error.ATTEMPT_IN_PROGRESS_ELSEWHERE -> "error_attempt_in_progress_elswere"
        StartCoursePlayerInteractor.Error.MAX_DURATION_REACHED -> "error_time_expired"
        StartCoursePlayerInteractor.Error.NOT_MEMBER_OF_PROGRAM_SESSION -> "error_not_member_of_session"
        StartCoursePlayerInteractor.Error.ALREADY_COMPLETED_PROGRAM -> "error_session_already_completed"
        StartCoursePlayerInteractor.Error.NOT_RUNNING_PROGRAM -> "error_not_running_session"
        StartCoursePlayerInteractor.Error.FAILED_TO_START_PLAYER -> "error_failed_to_start_player"
        StartCoursePlayerInteractor.Error.OFFLINE_NOT_ALLOWED -> "offline_exam_forbidden"
        StartCoursePlayerInteractor.Error.RUSTICI_COURSE_IMPORT_IS_NOT_COMPLETE -> "error_import_is_incomplete"
    }
}

internal fun HeartbeatInteractor.Error.toStringRes(): String {
    return when (this) {
        HeartbeatInteractor.Error.ATTEMPT_COMPLETED_ELSEWHERE,
        HeartbeatInteractor.Error.PROGRAM_FINISHED -> "error_attempt_completed"
        HeartbeatInteractor.Error.ALREADY_COMPLETED_PROGRAM -> "error_session_already_completed"
        HeartbeatInteractor.Error.ATTEMPT_IN_PROGRESS_ELSEWHERE -> "error_attempt_in_progress_elswere"
        HeartbeatInteractor.Error.NOT_RUNNING_PROGRAM -> "error_not_running_session"
        HeartbeatInteractor.Error.NOT_MEMBER_OF_PROGRAM_SESSION -> "error_not_member_of_session"
        // Unlike the start error, a heartbeat timeout uses its own message key, while its title
        // becomes error_time_expired through toTitleRes.
        HeartbeatInteractor.Error.MAX_DURATION_REACHED -> "error_time_expired_content"
        HeartbeatInteractor.Error.OUTSIDE_OF_PLAYER -> "error_outside_of_player"
        HeartbeatInteractor.Error.FAILED_HEARTBEAT -> "error_occurred"
    }
}

internal fun HeartbeatInteractor.Error.toTitleRes(): String {
    return when (this) {
            // Only a timeout gets its own title. Every other heartbeat error falls back to the
            // generic error_occurred key.
            HeartbeatInteractor.Error.MAX_DURATION_REACHED -> "error_time_expired"
            else -> "error_occurred"
        }
}
