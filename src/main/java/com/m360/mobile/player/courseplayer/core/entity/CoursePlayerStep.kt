package com.m360.mobile.player.courseplayer.core.entity

import com.m360.mobile.course.core.entity.CourseElement

/**
 * Class to describe an attempt step, when both attempt content and attempt
 * traces are required.
 */
data class CoursePlayerStep(
    /**
     * Attempt step course element that is being described
     */
    val courseElement: CourseElement,

    /**
     * Indicates if the apprentice navigator can open this step
     */
    val isAccessible: Boolean,

    /**
     * Step completion (informative only)
     */
    val isCompleted: Boolean,

    /**
     * Step health state
     */
    val questionState: QuestionState,
) {

    /**
     * Describe the current state of a step in terms of answerability and correction
     */
    enum class QuestionState {
        /**
         * Apprentice is not in an activity that can be answered (such as a video)
         */
        UNANSWERABLE,

        /**
         * The current step has not been answered
         */
        UNANSWERED,

        /**
         * The current step has been answered but the correction is still in progress
         */
        WAITING_CORRECTION,

        /**
         * The current step has correct valid answer
         */
        CORRECT,

        /**
         * The current step has wrong valid answer
         */
        WRONG,

        /**
         * The current step has an answer that cannot be corrected (such as open question)
         */
        NOT_CORRECTABLE,

        /**
         * The current step cannot display its correction because of the training settings
         */
        CORRECTION_HIDDEN,
    }
}
