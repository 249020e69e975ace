package com.m360.android.validations.filter.list

import android.widget.ViewFlipper

/**
 * Shows the child whose index is the ordinal of [state], unless it is already displayed.
 */
internal fun ViewFlipper.displayedChildIfNeeded(state: Enum<*>) {
    if (displayedChild != state.ordinal) displayedChild = state.ordinal
}
