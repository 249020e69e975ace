/*
 * Defines how a course element screen's presenter and navigator fit together. The presenter is
 * started with an element id, its type, its course and a Mode, and the navigator receives the
 * resulting moves. Mode fixes the attempt id, whether the element is active, and whether social
 * actions are enabled.
 */
package com.m360.mobile.player.courseelements.ui

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptNextStep
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Id

interface CourseElementContract {

    interface Navigator {
        fun onQuestionAnswered(courseElementId: String)
        fun onNext(courseElementId: String)
        fun onRetry()
        fun onClose(nextStep: AttemptNextStep? = null)
        fun onMediaIsNotDownloaded(isPdf: Boolean)
        fun onShareMedia(path: String, isPdf: Boolean)
    }

    interface Presenter {
        fun start(elementId: Id<CourseElement>, elementType: CourseElement.Type, courseId: Id<Course>, mode: Mode)
    }

    /**
     * Every mode exposes the same three values; only Player takes all three from its caller, while
     * the other modes fix some or all of them.
     */
    sealed class Mode {

        abstract val attemptId: Id<Attempt>?
        abstract val isActive: Boolean
        abstract val isSocialActionsEnabled: Boolean

        object Viewer : Mode() {
            override val attemptId: Id<Attempt>? = null
            override val isActive: Boolean = false
            override val isSocialActionsEnabled: Boolean = true
        }

        data class Player(override val attemptId: Id<Attempt>, override val isActive: Boolean, override val isSocialActionsEnabled: Boolean): Mode()
        data class Challenge(override val attemptId: Id<Attempt>) : Mode() {
            override val isActive: Boolean = true
            override val isSocialActionsEnabled: Boolean = false
        }

        /**
         * Retry carries a correction id instead of an attempt, so attemptId is null as in Viewer,
         * yet the element stays active.
         */
        data class Retry(val correctionId: String) : Mode() {
            override val attemptId: Id<Attempt>? = null
            override val isActive: Boolean = true
            override val isSocialActionsEnabled: Boolean = false
        }
    }
}
