package com.m360.mobile.classroom.ui

import com.m360.mobile.classroom.core.entity.Classroom
import com.m360.mobile.design.M360Color
import com.m360.mobile.util.Id

/**
 * A classroom with its slots, as the slot selection screen lists it.
 */
data class ClassroomUiModel(
    val id: Id<Classroom>,
    val name: String,
    val iconDrawable: Int,
    val isExpected: Boolean,
    val slots: List<Slot>,
    val displayGroup: String?,
    val onTap: () -> Unit,
) {
    data class Slot(
        val name: String,
        val dates: String,
        val icon: Int,
        val location: String,
        val isVirtual: Boolean,
        val state: State,
    ) {
        sealed class State {
            data class WithoutAction(
                val text: String,
                val icon: Int,
                val iconTint: M360Color,
            ) : State()

            data class WithAction(
                val text: String,
                val color: M360Color,
                val backgroundColor: M360Color,
                val onAction: () -> Unit,
            ) : State()
        }
    }

    /**
     * The learner's answer to "will you attend", with the actions that change it.
     */
    interface RSVP {
        val answer: Answer?
        fun onYes()
        fun onNo()

        enum class Answer { YES, NO }

        /**
         * A fixed answer whose actions do nothing, for previews.
         */
        data class FakeRsvp(override val answer: Answer?) : RSVP {
            override fun onYes() = Unit
            override fun onNo() = Unit
        }
    }
}
