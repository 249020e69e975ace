/*
 * Draws a session summary card in Jetpack Compose. SessionCard wraps everything in a Card and
 * stacks, top to bottom, the title and timing block from SessionView, an optional remaining-seats
 * row, one divider-led ClassroomInSessionView per classroom, and an optional full-width action
 * button. Each child gets its own padding modifier from SessionCard. Null inputs hide their
 * section or fall back to M360Theme colors. The seat count also sets whether the button is
 * enabled.
 */
package com.m360.android.classroom.ui.view.session

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.m360.android.classroom.R
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.theme.M360Theme

/**
 * Null remainingSeats hides the seats row and leaves the button enabled. The button appears only
 * when actionTitle is non-null. Null action colors fall back to backgroundWhite for the text and
 * onBackgroundStar for the background.
 */
@Composable
fun SessionCard(
    title: String,
    hasStarted: Boolean,
    timeBeforeStartingText: String?,
    date: String,
    remainingSeats: Int?,
    modifier: Modifier = Modifier,
    actionTitle: String? = null,
    actionTextColor: Color? = null,
    actionBackgroundColor: Color? = null,
    action : () -> Unit = {},
    classrooms: List<ClassroomInSessionUiModel> = emptyList()) {
    Card(
        modifier = modifier
            .padding(end = 1.dp, bottom = 3.dp)
            .fillMaxWidth(),
        elevation = 1.dp) {

        Column {
            SessionView(
                title = title,
                hasStarted = hasStarted,
                timeBeforeStartingText = timeBeforeStartingText,
                date = date,
                modifier = Modifier.padding(16.dp)
            )

            // Zero still shows the row, rendered with the zero-count plural form; only null hides
            // it.
            if (remainingSeats != null) {
                RemainingSeatsView(remainingSeats = remainingSeats, modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp))
            }

            // A divider comes before each classroom, so one also separates the first classroom
            // from the block above. An empty list adds no dividers.
            classrooms.forEach { classroom ->
                Divider(
                    color = M360Theme.colors.divider,
                    thickness = 1.dp
                )

                ClassroomInSessionView(
                    classroom,
                    Modifier.padding(16.dp))
            }

            // The lambda parameter shadows the title argument, so inside this block title means
            // actionTitle. isEnabled is true for null or any nonzero count: 5 enables it, and so
            // does -1; only exactly 0 disables it.
            actionTitle?.let { title ->
                M360Button(
                    onClick = action,
                    text = title,
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    textColor = actionTextColor ?: M360Theme.colors.backgroundWhite,
                    backgroundColor = actionBackgroundColor ?: M360Theme.colors.onBackgroundStar,
                    borderColor = Color.Transparent,
                    // Disabled once no seats are left
                    isEnabled = remainingSeats == null || remainingSeats != 0)
            }
        }
    }
}

/**
 * Shows the title, then a calendar icon beside a text column. That column holds a "starts in"
 * countdown line only while the session has not started, followed by the date.
 */
@Composable
fun SessionView(title: String, hasStarted: Boolean, timeBeforeStartingText: String?, date: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(
            text = title,
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.smallTitle
        )

        Row(
            modifier = Modifier.padding(top = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_calendar),
                contentDescription = stringResource(R.string.content_description_calendar_icon),
                colorFilter = ColorFilter.tint(M360Theme.colors.onBackgroundSilver)
            )

            Column(modifier = Modifier.padding(start = 12.dp)) {
                // When hasStarted is true, timeBeforeStartingText is ignored and only the date
                // shows.
                if (!hasStarted) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        Text(
                            text = stringResource(R.string.startsIn),
                            color = M360Theme.colors.onBackgroundStar,
                            style = M360Theme.typography.smallTitle
                        )
                        // A null countdown renders as empty text, so the "starts in" label still
                        // appears on its own.
                        Text(
                            text = timeBeforeStartingText ?: "",
                            modifier = Modifier.padding(start = 4.dp),
                            color = M360Theme.colors.onBackgroundNight,
                            style = M360Theme.typography.smallTitle
                        )
                    }
                    // This spacer sits inside the not-started branch, so the gap above the date
                    // exists only when the countdown line is shown.
                    Spacer(Modifier.height(4.dp))
                }

                Text(
                    text = date,
                    color = M360Theme.colors.onBackgroundStar,
                    style = M360Theme.typography.smallTitle
                )
            }
        }
    }
}

/**
 * Only SessionCard calls this, and only with a non-null count.
 */
@Composable
private fun RemainingSeatsView(remainingSeats: Int, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_people),
            contentDescription = null)

        // remainingSeats is passed twice: first to pick the plural form, then as the format
        // argument, so 1 and 3 can use different wording.
        Text(
            text = pluralStringResource(id = R.plurals.session_remaining_seats, remainingSeats, remainingSeats),
            modifier = Modifier.padding(start = 12.dp),
            color = M360Theme.colors.onBackgroundStar,
            style = M360Theme.typography.smallTitle
        )
    }
}

/**
 * Applies M360Theme around an empty body, so it draws no content.
 */
@Composable
fun SessionPreview() {
    M360Theme {
    }
}
