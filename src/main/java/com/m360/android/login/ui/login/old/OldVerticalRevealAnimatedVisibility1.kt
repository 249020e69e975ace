/*
 * Maps a full size to its width with zero height, collapsing content vertically.
 */
package com.m360.android.login.ui.login.old

import androidx.compose.ui.unit.IntSize

private val OldVerticalRevealAnimation: (IntSize) -> IntSize = { (width, _) ->
    IntSize(width, 0)
}
