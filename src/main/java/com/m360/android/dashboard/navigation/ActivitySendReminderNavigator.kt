/*
 * Shows the send-reminder dialog for a session and its chosen learners, turning the navigation's
 * typed user ids into raw strings for the fragment arguments.
 */
package com.m360.android.dashboard.navigation

import androidx.fragment.app.FragmentManager
import com.m360.android.dashboard.ui.sendreminder.view.SendReminderDialogFragment
import com.m360.mobile.dashboard.ui.sendreminder.SendReminderNavigation

/**
 * Shows the reminder dialog over the screen that owns [fragmentManager].
 */
class ActivitySendReminderNavigator(private val fragmentManager: FragmentManager) {

    fun navigate(navigation: SendReminderNavigation) {
        // The tag given here is the fragment's own TAG constant.
        SendReminderDialogFragment.newInstance(navigation.sessionId, navigation.userIds.map { it.raw })
            .show(fragmentManager, SendReminderDialogFragment.TAG)
    }
}
