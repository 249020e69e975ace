package com.m360.mobile.dashboard.ui.sendreminder

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

/**
 * Opens the reminder dialog for the learners [userIds] of the session [sessionId].
 */
data class SendReminderNavigation(
    val sessionId: String,
    val userIds: List<Id<User>>,
)
