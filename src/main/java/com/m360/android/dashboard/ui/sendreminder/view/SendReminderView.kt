/*
 * The stateless Compose content of the reminder dialog. It is a horizontally centred column
 * holding a title, a description, a primary send button and a secondary close button, spaced 16dp
 * apart inside 24dp of padding.
 */
package com.m360.android.dashboard.ui.sendreminder.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.m360.android.dashboard.R
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.theme.M360Theme

/**
 * Asks to confirm the reminder: [onTrainingClick] sends the reminder about the training,
 * [onCloseClick] leaves without sending. The send button is disabled while [isSending].
 */
@Composable
internal fun SendReminderView(
    onTrainingClick: () -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
    isSending: Boolean = false,
) {
    // Padding is chained after the caller's modifier, so a background the caller sets (as the
    // dialog fragment does) also fills the padded border.
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.send_a_reminder),
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.mediumTitle,
        )
        Text(
            text = stringResource(R.string.send_reminder_description),
            color = M360Theme.colors.onBackgroundStar,
            style = M360Theme.typography.bodyRegular,
        )
        // A second tap cannot fire another send while one is in flight. Because isSending defaults
        // to false, a caller that omits it gets an enabled button.
        M360Button(
            onClick = onTrainingClick,
            text = stringResource(R.string.remind_about_the_training),
            style = M360ButtonStyle.Primary,
            isEnabled = !isSending,
        )
        // Never disabled, so the dialog can still be left while a send is in progress.
        M360Button(
            onClick = onCloseClick,
            text = stringResource(R.string.close),
            style = M360ButtonStyle.Secondary,
        )
    }
}
