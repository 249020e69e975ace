/*
 * Navigation events of the sessions list: opening one session's stats by its raw id, or opening
 * the reminder dialog.
 */
package com.m360.mobile.dashboard.ui.mysessions.model

import com.m360.mobile.dashboard.ui.sendreminder.SendReminderNavigation

sealed class MySessionsNavigation {
    data class SessionStats(val sessionId: String) : MySessionsNavigation()
    data class SendReminder(val navigation: SendReminderNavigation) : MySessionsNavigation()
}
