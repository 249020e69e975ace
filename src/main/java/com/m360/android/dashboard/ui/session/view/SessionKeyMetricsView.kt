/*
 * Lays out a card with two circular rate gauges side by side and a secondary button under them.
 * Both gauges come from one private helper that draws the ring, the rounded percentage and the
 * caption, and the card only reports the button's click through its callback.
 */
package com.m360.android.dashboard.ui.session.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.m360.android.dashboard.R
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.M360CircularProgressIndicator
import com.m360.android.design.compose.theme.M360Theme
import kotlin.math.roundToInt

/**
 * The session's completion and success rates (fractions between 0 and 1) and the way to the
 * breakdown by learner.
 */
@Composable
fun SessionKeyMetricsView(
    completionRate: Float,
    successRate: Float,
    onUserBreakdownClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so any padding or size it sets applies before the card
    // fills the width it is given.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = M360Theme.colors.backgroundWhite,
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // SpaceEvenly puts equal gaps around the two metrics, so they stay centred whatever
            // the card width.
            Row(horizontalArrangement = Arrangement.SpaceEvenly, modifier = Modifier.fillMaxWidth()) {
                // Completion and success get distinct theme colours so the two rings can be told
                // apart.
                Metric(stringResource(R.string.completion_rate), completionRate, M360Theme.colors.sessionProgress)
                Metric(stringResource(R.string.success_rate), successRate, M360Theme.colors.sessionScore)
            }
            M360Button(
                onClick = onUserBreakdownClick,
                text = stringResource(R.string.see_user_breakdown),
                style = M360ButtonStyle.Secondary,
            )
        }
    }
}

/**
 * One gauge: the ring shows the raw fraction and the text shows it as a whole percent, so 0.456
 * becomes 45.6 and rounds to 46. roundToInt throws on NaN, so rate must be a real number.
 */
@Composable
private fun Metric(label: String, rate: Float, color: Color) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        M360CircularProgressIndicator(progress = rate, modifier = Modifier.size(56.dp), color = color)
        Text(
            text = stringResource(R.string.percent, (rate * 100).roundToInt()),
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.bodyBold,
        )
        Text(text = label, color = M360Theme.colors.onBackgroundStar, style = M360Theme.typography.mediumCaptionRegular)
    }
}
