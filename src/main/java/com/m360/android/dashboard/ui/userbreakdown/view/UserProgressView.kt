/*
 * Draws one row of a user breakdown: a portrait, the user's name, a caption with progress and
 * score, and a bell button for reminder selection. UserProgressView lays out the row and hands its
 * parts to the private Title, Subtitle and SelectForSendReminderIcon. The row keeps no state of
 * its own. Selection arrives as isSelectedForReminder, and a tap is only reported through
 * onSelectForReminder, so the caller must change the flag and recompose before the bell changes.
 */
package com.m360.android.dashboard.ui.userbreakdown.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.dashboard.R
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.user.ui.image.UserPortraitView
import com.m360.mobile.design.DataColor
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.user.ui.image.UserPortrait

/**
 * Progress and score go unchanged into the R.string.percent format, with no clamping, so a value
 * outside 0 to 100 is shown exactly as given.
 */
@Composable
fun UserProgressView(
    userPortrait: UserPortrait,
    name: String,
    progress: Int,
    score: Int,
    isSelectedForReminder: Boolean,
    onSelectForReminder: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // The name doubles as the portrait's content description, so accessibility services
        // announce the user; the 32dp image sits inside 16dp of padding.
        UserPortraitView(
            image = userPortrait,
            contentDescription = name,
            modifier = Modifier
                .padding(16.dp)
                .size(32.dp),
        )

        Column {
            Title(name)
            Subtitle(progress, score)
        }

        // The weighted spacer takes up all leftover width and pushes the bell to the end edge;
        // without it the button would sit right after the text column.
        Spacer(modifier = Modifier.weight(1f))

        SelectForSendReminderIcon(
            isSelectedForReminder = isSelectedForReminder,
            onSelectForReminder = onSelectForReminder,
        )
    }
}

@Composable
private fun Title(text: String) {
    Text(
        text = text,
        color = M360Theme.colors.onBackgroundNight,
        style = M360Theme.typography.bodyBold,
    )
}

@Composable
private fun Subtitle(progress: Int, score: Int) {
    // One annotated string is built so that only the two formatted numbers are bold, with a bullet
    // between the two label-and-value pairs; with progress 80 and score 45, each number goes
    // through R.string.percent.
    Text(
        text = buildAnnotatedString {
            append(stringResource(R.string.progress))
            append(" ")
            withStyle(SpanStyle(fontWeight = FontWeight.W700)) {
                append(stringResource(R.string.percent, progress))
            }
            append(" • ")
            append(stringResource(R.string.score))
            append(" ")
            withStyle(SpanStyle(fontWeight = FontWeight.W700)) {
                append(stringResource(R.string.percent, score))
            }
        },
        color = M360Theme.colors.onBackgroundStar,
        style = M360Theme.typography.mediumCaptionRegular,
    )
}

@Composable
private fun SelectForSendReminderIcon(
    isSelectedForReminder: Boolean,
    onSelectForReminder: () -> Unit,
) {
    // The 48dp button size sets the touch area, and the 4dp end padding keeps it off the row's
    // edge.
    IconButton(
        onClick = onSelectForReminder,
        modifier = Modifier
            .padding(end = 4.dp)
            .size(48.dp),
    ) {
        Image(
            painter = if (isSelectedForReminder) {
                painterResource(R.drawable.ic_ring_bell_fill)
            } else {
                painterResource(R.drawable.ic_ring_bell)
            },
            contentDescription = stringResource(R.string.select_to_send_reminder),
            contentScale = ContentScale.None,
        )
    }
}

/**
 * The preview renders a single unselected row with progress 80, score 45 and a no-op callback.
 */
@Preview
@Composable
private fun UserProgressPreview() {
    M360Theme(false) {
        UserProgressView(
            userPortrait = UserPortrait(MediaContent(Id<User>(""), null, null)),
            name = "John Doe",
            progress = 80,
            score = 45,
            isSelectedForReminder = false,
            onSelectForReminder = { },
        )
    }
}
