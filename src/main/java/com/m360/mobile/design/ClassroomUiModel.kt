package com.m360.mobile.design

import com.m360.mobile.util.ui.Image

/**
 * A classroom step of a path: its picture ([drawableResId] tells a classroom from a webinar), the
 * path's background and logo images, its title and description, the label of the button that
 * leads to the place ([labelVisit]), its slots, why it cannot be played if so, and the learner's
 * RSVP when enrolled.
 */
data class ClassroomUiModel(
    val classroomId: String,
    val drawableResId: Int,
    val backgroundImage: Image?,
    val logoImage: Image?,
    val title: String,
    val description: String?,
    val labelVisit: String,
    val isEnabled: Boolean,
    val isOptional: Boolean,
    val slots: List<Slot>,
    val unplayableMessage: UnplayableMessage?,
    val rsvp: RSVP?,
) {
    /**
     * A session of the classroom: where and when, and the button (or status) shown for it.
     */
    data class Slot(
        val classroomSlotId: String,
        val attendanceSheetId: String?,
        val title: String,
        val type: Type,
        val location: String?,
        val dateText: String?,
        val actionText: String,
        val actionType: ActionType,
    ) {
        enum class Type {
            InPerson,
            Virtual,
        }

        /** A clickable button (primary or secondary), or a plain status with its tone. */
        sealed class ActionType {
            data object Primary : ActionType()

            data object Secondary : ActionType()

            data class None(val type: Type) : ActionType() {
                enum class Type {
                    Positive,
                    Neutral,
                    Negative,
                }
            }
        }
    }

    data class UnplayableMessage(
        val title: String,
        val explanation: String,
    )

    /** The learner's answer to the invitation of the slot [selectedSlotId]. */
    data class RSVP(
        val selectedSlotId: String?,
        val answer: Answer,
    ) {
        enum class Answer {
            Yes,
            No,
            None,
        }
    }
}
