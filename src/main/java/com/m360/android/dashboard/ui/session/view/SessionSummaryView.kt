/*
 * Shows a white rounded card summarizing learners to revive, with a circular progress indicator, a
 * caller-built message and, optionally, a reminder button. SessionSummaryView builds the card and
 * a centered column, then delegates the indicator and message to LearnersToRevive and the button
 * to ActionButton. It holds no state: the text, the fraction, the flag and the click callback all
 * come from the caller.
 */
package com.m360.android.dashboard.ui.session.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.m360.android.dashboard.R
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.M360CircularProgressIndicator
import com.m360.android.design.compose.theme.M360Theme

@Composable
fun SessionSummaryView(
    learnersToReviveMessage: AnnotatedString,
    learnersToRevivePercentage: Float,
    isSendReminderEnabled: Boolean,
    onSendReminder: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = M360Theme.colors.backgroundWhite,
    ) {
        Column(
            modifier = Modifier
                .padding(36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The percentage and the message are passed separately, so this code does nothing to
            // keep the number in the text consistent with the indicator.
            LearnersToRevive(learnersToRevivePercentage, learnersToReviveMessage)

            // When the flag is false, both the spacer and the button are skipped, so the card ends
            // right after the message with no extra gap.
            if (isSendReminderEnabled) {
                Spacer(Modifier.height(24.dp))

                ActionButton(onSendReminder)
            }
        }
    }
}

/**
 * Emits three children with no container of its own, so they stack in the caller's Column and take
 * its horizontal centering.
 */
@Composable
private fun LearnersToRevive(percentage: Float, message: AnnotatedString) {
    M360CircularProgressIndicator(
        progress = percentage,
        modifier = Modifier.size(40.dp),
    )

    Spacer(Modifier.height(16.dp))

    Text(
        text = message,
        color = M360Theme.colors.onBackgroundNight,
        style = M360Theme.typography.bodyRegular,
    )
}

@Composable
private fun ActionButton(onSendReminder: () -> Unit) {
    M360Button(
        onClick = onSendReminder,
        text = stringResource(R.string.send_a_reminder),
        M360ButtonStyle.Secondary,
    )
}

@Preview
@Composable
private fun SessionSummaryPreview() {
    M360Theme {
        SessionSummaryView(
            learnersToReviveMessage = buildAnnotatedString {
                // Only the count gets medium weight. The rest of the text keeps the style set in
                // LearnersToRevive.
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Medium,
                        color = M360Theme.colors.onBackgroundNight,
                    )
                ) {
                    append("30")
                }
                append(" learners to revive.")
            },
            learnersToRevivePercentage = 0.78f,
            isSendReminderEnabled = true,
            onSendReminder = {},
        )
    }
}
