/*
 * Each time it runs, calls requestFocusWithKeyboard on the given mentions text field.
 */
package com.m360.android.forum.ui.forum.view

import com.linkedin.android.spyglass.ui.MentionsEditText
import com.m360.android.util.extensions.requestFocusWithKeyboard

class KeyboardFocusRunnable(private val text: MentionsEditText) : Runnable {
    override fun run() {
        text.requestFocusWithKeyboard()
    }
}
