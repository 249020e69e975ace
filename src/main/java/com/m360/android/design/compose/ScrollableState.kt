package com.m360.android.design.compose

import androidx.compose.foundation.gestures.ScrollableState

/**
 * True when the content cannot scroll back any further, i.e. its top is shown.
 */
fun ScrollableState.isAtTop(): Boolean = !canScrollBackward
