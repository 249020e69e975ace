/*
 * Keeps the incoming width and returns zero height, so content collapses vertically.
 */
package com.m360.android.login.ui.login.old

import androidx.compose.ui.unit.IntSize

private val OldVerticalRevealAnimation: (fullSize: IntSize) -> IntSize = { (width, _) ->
    IntSize(width, 0)
}
