/*
 * Renders NotificationsView with a calendar-check icon and two sample strings on the M360Theme app
 * background, padded by 16 dp and 300 dp wide.
 */
package com.m360.android.classroom.ui.view.attendancesheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.m360.android.classroom.R
import com.m360.android.design.compose.theme.M360Theme

object ComposableSingletonsNotificationViewKt {
    internal val lambda_1: @Composable (() -> Unit) = @Composable {
        // Modifier order matters here: background comes before padding, so the colour also fills
        // the 16 dp padding band around the 300 dp content.
        NotificationsView(R.drawable.ic_calendar_check,
                          "Congratulations Jane!",
                          "You have successfully checked in to this slot.",
                          Modifier.Companion
                              .background(color = M360Theme.colors.backgroundApp)
                              .padding(all = 16.dp)
                              .width(width = 300.dp))
    }
}
