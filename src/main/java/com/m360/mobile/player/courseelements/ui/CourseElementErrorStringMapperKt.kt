/*
 * Maps each error of the answer-sending, correction and course-element interactors to a string
 * resource key for display. Each mapping is a when expression over an enum, so it must be
 * exhaustive: adding a constant stops compilation until it gets a key. Several errors share a key.
 */
@file:JvmName("CourseElementErrorStringMapperKt")

package com.m360.mobile.player.courseelements.ui

import com.m360.mobile.player.courseelements.core.interactor.GetCorrectionInteractor
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor

fun SendUserAnswerInteractor.Error.toStringRes(): String {
    return when (this) {
        SendUserAnswerInteractor.Error.FAILED_TO_SEND_ANSWER -> "error_failed_to_send_answer"
        SendUserAnswerInteractor.Error.NOT_MEMBER_OF_PROGRAM_SESSION -> "error_not_member_of_session"
        SendUserAnswerInteractor.Error.ALREADY_COMPLETED_PROGRAM -> "error_session_already_completed"
        SendUserAnswerInteractor.Error.MAX_DURATION_REACHED -> "error_time_expired"
        SendUserAnswerInteractor.Error.NOT_RUNNING_PROGRAM -> "error_not_running_session"
        SendUserAnswerInteractor.Error.ALREADY_ANSWERED_QUESTION -> "error_already_answered_question"
        // OUTSIDE_OF_PLAYER maps to the same key in all three mappers, so that message reads the
        // same wherever it arises.
        SendUserAnswerInteractor.Error.OUTSIDE_OF_PLAYER -> "error_outside_of_player"
        SendUserAnswerInteractor.Error.ATTEMPT_IN_PROGRESS_ELSEWHERE -> "error_attempt_in_progress_elswere"
        // Completed elsewhere and finished program share one key, so the user cannot tell these
        // two cases apart from the message.
        SendUserAnswerInteractor.Error.ATTEMPT_COMPLETED_ELSEWHERE, SendUserAnswerInteractor.Error.PROGRAM_FINISHED -> "error_attempt_completed"
    }
}


fun GetCorrectionInteractor.Error.toStringRes(): String {
    return when (this) {
        GetCorrectionInteractor.Error.FAILED_TO_GET_CORRECTION -> "error_missing_correction"
        GetCorrectionInteractor.Error.OUTSIDE_OF_PLAYER -> "error_outside_of_player"
    }
}

/**
 * Failing to load the element maps to a missing-activity key.
 */
fun GetCourseElementInteractor.Error.toStringRes(): String {
    return when (this) {
        GetCourseElementInteractor.Error.FAILED_TO_GET_COURSE_ELEMENT -> "error_missing_activity"
        GetCourseElementInteractor.Error.OUTSIDE_OF_PLAYER -> "error_outside_of_player"
    }
}
