/*
 * Lays out a top bar with the start slot pinned to the left edge, the end slot pinned to the right
 * edge and the title centred across the full width. Each slot sits in a vertically centred Row. A
 * custom Layout measures the two sides first, then measures the title in the width they leave.
 */
package com.m360.android.util.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    title: @Composable RowScope.() -> Unit = {},
    start: @Composable RowScope.() -> Unit = {},
    end: @Composable RowScope.() -> Unit = {},
) {
    Layout(
        content = {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically, content = start)
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically, content = title)
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically, content = end)
        },
        modifier = modifier,
    ) { measurables, constraints ->
        val looseConstraints = constraints.copy(minWidth = 0)
        // Each side may take at most half the width, so twice the wider side never exceeds the
        // maximum and the title's width limit below stays non-negative.
        val halfConstraints = looseConstraints.copy(maxWidth = looseConstraints.maxWidth / 2)

        // Measurable indices follow the content order: 0 is start, 1 is title and 2 is end.
        val startPlaceable = measurables[0].measure(halfConstraints)
        val endPlaceable = measurables[2].measure(halfConstraints)

        // Reserve the wider side's width on both sides so the title stays centred
        val titleMaxWidth = maxOf(startPlaceable.width, endPlaceable.width).let { sideWidth ->
            looseConstraints.maxWidth - (sideWidth * 2)
        }
        // For a bar 360 px wide with start 48 and end 96, the title gets at most 360 - 2×96 = 168.
        val titlePlaceable = measurables[1].measure(looseConstraints.copy(maxWidth = titleMaxWidth))

        // The bar fills the full incoming width and wraps the tallest side, so the width maximum must be bounded.
        val barHeight = maxOf(startPlaceable.height, titlePlaceable.height, endPlaceable.height)
            .coerceIn(constraints.minHeight, constraints.maxHeight)
        // The bar always takes the maximum width, and its height is the tallest child clamped into
        // the incoming height range.
        layout(constraints.maxWidth, barHeight) {
            startPlaceable.place(0, 0)
            // With a 168-wide title in a 360 px bar, x = 96, so the title ends at 264, where the
            // end slot begins. All three slots are placed at y 0.
            titlePlaceable.place((constraints.maxWidth - titlePlaceable.width) / 2, 0)
            endPlaceable.place(constraints.maxWidth - endPlaceable.width, 0)
        }
    }
}
