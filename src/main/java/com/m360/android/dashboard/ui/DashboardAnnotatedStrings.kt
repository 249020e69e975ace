/*
 * Turns two dashboard text models into styled Compose strings using theme colours, so both
 * functions must be called from composition. End dates colour the whole message by urgency.
 * Learner counts put a medium-weight highlight before the message.
 */
package com.m360.android.dashboard.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.dashboard.ui.EndDate
import com.m360.mobile.dashboard.ui.LearnersToRevive

/**
 * The end date message, coloured by its urgency.
 */
@Composable
internal fun EndDate.toAnnotatedString(): AnnotatedString {
    // Covers all three urgencies: high takes the error colour, medium the warning colour, and low
    // the muted text colour.
    val color = when (urgency) {
        EndDate.Urgency.High -> M360Theme.colors.error
        EndDate.Urgency.Medium -> M360Theme.colors.warning
        EndDate.Urgency.Low -> M360Theme.colors.onBackgroundStar
    }
    return buildAnnotatedString {
        withStyle(SpanStyle(color = color)) { append(message) }
    }
}

/**
 * The learner count in medium weight followed by the message, e.g. "15 learners have not started
 * this session".
 */
@Composable
internal fun LearnersToRevive.toAnnotatedString(): AnnotatedString {
    val color = M360Theme.colors.onBackgroundNight
    return buildAnnotatedString {
        // An empty highlight adds neither the styled span nor the separating space, so the message
        // starts without a leading blank.
        if (highlight.isNotEmpty()) {
            withStyle(SpanStyle(fontWeight = FontWeight.Medium, color = color)) { append(highlight) }
            append(" ")
        }
        append(message)
    }
}
