package com.m360.android.design.compose

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Collapse state of a collapsing top bar, in pixels. [scrollY] is how far the bar has collapsed:
 * 0 when fully expanded ([maxHeight] high), [maxHeight] - [minHeight] when fully collapsed.
 */
@Stable
class TopBarState(
    val maxHeight: Float,
    val minHeight: Float,
) {
    var scrollY by mutableFloatStateOf(0F)

    /** Whether the scrolled content is at its top, so the bar may take the scroll. */
    var shouldBeExpanded by mutableStateOf(true)

    /** Current height of the bar. */
    val height: Float
        get() = maxHeight - scrollY

    /** 0 when expanded, 1 when collapsed. */
    val progress: Float
        get() = if (maxHeight > minHeight) scrollY / (maxHeight - minHeight) else 0F

    /** A negative [delta] (content pushed up) collapses the bar, a positive one expands it. */
    fun updateScroll(delta: Float) {
        scrollY = (scrollY - delta).coerceIn(0F, (maxHeight - minHeight).coerceAtLeast(0F))
    }
}
