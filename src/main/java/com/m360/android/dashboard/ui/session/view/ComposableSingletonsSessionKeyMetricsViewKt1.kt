/*
 * Renders SessionKeyMetricsView with fixed inputs 0.42 and 0.75 and a no-op callback.
 */
package com.m360.android.dashboard.ui.session.view

import androidx.compose.runtime.Composable

@Composable
internal fun ComposableSingletonsSessionKeyMetricsViewKt1() =
    SessionKeyMetricsView(
        0.42F,
        0.75F,
        {},
    )
