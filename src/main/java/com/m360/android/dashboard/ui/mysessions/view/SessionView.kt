/*
 * Lays out one dashboard session card as a padded column inside a rounded white card. From top to
 * bottom it shows the styled subtitle, the bold title, a row pairing a circular progress indicator
 * with the styled revive text, and a row of buttons. The caller supplies every text and flag
 * already prepared; the view holds no state and only wires the two button callbacks.
 */
package com.m360.android.dashboard.ui.mysessions.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.m360.android.dashboard.R
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.M360CircularProgressIndicator
import com.m360.android.design.compose.theme.M360Theme

/**
 * One session card: end date, title, learners to revive with their progress, and the actions.
 */
@Composable
internal fun SessionView(
    subtitle: AnnotatedString,
    title: String,
    toRevive: AnnotatedString,
    progress: Float,
    canSendReminder: Boolean,
    onSeeMore: () -> Unit,
    onSendReminder: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth is chained after the caller's modifier, so the card stretches across the width
    // its parent allows.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = M360Theme.colors.backgroundWhite,
    ) {
        // 16dp inner padding. The spacers below give 4dp between subtitle and title, and 16dp
        // before each of the two rows.
        Column(modifier = Modifier.padding(16.dp)) {
            Text(text = subtitle, style = M360Theme.typography.mediumCaptionRegular)
            Spacer(Modifier.height(4.dp))
            Text(text = title, color = M360Theme.colors.onBackgroundNight, style = M360Theme.typography.bodyBold)
            Spacer(Modifier.height(16.dp))
            // Centring vertically keeps the 24dp indicator aligned with the revive text, even when
            // that text is taller or shorter.
            Row(verticalAlignment = Alignment.CenterVertically) {
                M360CircularProgressIndicator(progress = progress, modifier = Modifier.size(24.dp))
                Spacer(Modifier.width(8.dp))
                Text(text = toRevive, color = M360Theme.colors.onBackgroundStar, style = M360Theme.typography.bodyRegular)
            }
            Spacer(Modifier.height(16.dp))
            // spacedBy puts 8dp only between drawn children, so a lone button gets no trailing
            // gap.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                M360Button(onClick = onSeeMore, text = stringResource(R.string.see_more), style = M360ButtonStyle.Secondary)
                // When canSendReminder is false, only the see-more button is drawn.
                if (canSendReminder) {
                    M360Button(onClick = onSendReminder, text = stringResource(R.string.send_a_reminder), style = M360ButtonStyle.Primary)
                }
            }
        }
    }
}
