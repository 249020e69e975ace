package com.m360.android.util.extensions

import android.view.View

/**
 * Moves the focus to this view and shows the soft keyboard for it.
 */
fun View.requestFocusWithKeyboard() {
    if (requestFocus()) {
        context.showKeyboard(this)
    }
}
