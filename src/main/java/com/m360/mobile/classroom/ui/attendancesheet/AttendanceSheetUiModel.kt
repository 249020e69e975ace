/*
 * Screen states of the attendance sheet: loading, a full-screen error, or content holding one
 * State. That State is the code form, a notification, or an inline error. Slot is shared by the
 * form and the notification.
 */
package com.m360.mobile.classroom.ui.attendancesheet

import com.m360.mobile.design.ErrorUiModel

sealed class AttendanceSheetUiModel {
    data object Loading : AttendanceSheetUiModel()

    /**
     * Wraps an ErrorUiModel, unlike Content.State.Error, which carries its own icon, title and
     * message inside the content.
     */
    data class Error(val error: ErrorUiModel) : AttendanceSheetUiModel()

    data class Content(val state: State) : AttendanceSheetUiModel() {
        sealed class State {
            /**
             * The form to type the secret code; [wrongCode] is raised after a rejected code.
             */
            data class ToCheckIn(
                val name: String,
                val slot: Slot,
                val wrongCode: Boolean,
            ) : State()

            data class Notification(
                val icon: Int,
                val slot: Slot,
                val title: String,
                val subtitle: String,
                val username: String,
            ) : State()

            data class Error(
                val icon: Int,
                val title: String,
                val message: String,
            ) : State()

            data class Slot(
                val title: String,
                val date: String,
                val instructor: String?,
                val location: String,
                val isHyperlink: Boolean,
                val id: Int = -1,
            )
        }
    }
}
