/*
 * Renders SessionSummaryView with fixed inputs 0.42, true and a no-op callback.
 */
package com.m360.android.dashboard.ui.session.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString

@Composable
internal fun ComposableSingletonsSessionSummaryViewKt1() =
    SessionSummaryView(
        AnnotatedString.Builder().apply { append("15 learners to revive") }.toAnnotatedString(),
        0.42F,
        true,
        {},
    )
