/*
 * Lets a collapsible top bar take vertical scroll before nested content does. create builds a
 * remembered TopBarState from the two bar heights in pixels and pairs it with a check of whether a
 * scrollable state is at its top. The connection refreshes shouldBeExpanded from that check on
 * each pre-scroll and post-fling.
 */
package com.m360.android.design.compose

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

class TopBarScrollBehavior(
    val state: TopBarState,
    val isAtTop: () -> Boolean,
) {

    // Lets the bar consume vertical scroll while the content sits at its top
    val nestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(
            available: Offset,
            source: NestedScrollSource,
        ): Offset {

            state.shouldBeExpanded = isAtTop()

            // Only purely vertical deltas are handled; a horizontal component sends the whole
            // scroll to the child.
            return if (available.x == 0F && state.shouldBeExpanded) {

                val offset = state.scrollY
                state.updateScroll(available.y)

                // Reports as consumed the drop in scrollY, e.g. scrollY 30 before and 10 after
                // gives y = 20.
                available.copy(y = offset - state.scrollY)

            } else {

                Offset.Zero
            }
        }

        override suspend fun onPreFling(
            available: Velocity,
        ) = super.onPreFling(available)

        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource,
        ) = super.onPostScroll(consumed, available, source)

        override suspend fun onPostFling(
            consumed: Velocity,
            available: Velocity,
        ): Velocity {

            state.shouldBeExpanded = isAtTop()

            // When a fling ends at the top with leftover positive y velocity, scrollY is reset to
            // 0.
            if (state.shouldBeExpanded && available.y > 0) {
                state.scrollY = .0F
            }

            return super.onPostFling(consumed, available)
        }
    }

    companion object {

        /**
         * Heights in dp, rounded to whole pixels with the current density for the defaults of
         * create.
         */
        private const val COLLAPSED_BAR_HEIGHT = 52
        private const val EXPANDED_BAR_HEIGHT = 88

        @Composable
        fun create(
            collapsedHeightPx: Float = LocalDensity.current.run { COLLAPSED_BAR_HEIGHT.dp.roundToPx() }
                .toFloat(),
            expandedHeightPx: Float = LocalDensity.current.run { EXPANDED_BAR_HEIGHT.dp.roundToPx() }
                .toFloat(),
            scrollableState: ScrollableState = rememberScrollState(),
        ): TopBarScrollBehavior {

            // Without keys, remember keeps the first state, so later height changes do not rebuild
            // it.
            val state = remember { TopBarState(expandedHeightPx, collapsedHeightPx) }

            return TopBarScrollBehavior(
                state = state,
                isAtTop = { scrollableState.isAtTop() },
            )
        }
    }

}
