/*
 * States of the reminder dialog, from Idle through Sending to Sent or Error.
 */
package com.m360.mobile.dashboard.ui.sendreminder

import com.m360.mobile.design.ErrorUiModel

sealed class SendReminderUiModel {
    /** Waiting for the user to confirm. */
    data object Idle : SendReminderUiModel()
    data object Sending : SendReminderUiModel()
    data object Sent : SendReminderUiModel()
    /**
     * Unlike Sending and Sent, Error lets a new send go through.
     */
    data class Error(val error: ErrorUiModel) : SendReminderUiModel()
}
