package com.m360.android.navigation.program.modules.view

import android.view.View
import android.view.WindowInsets

class WindowInsetsFixer {

    var correctInsets: WindowInsets? = null

    fun applyTo(view: View) {
        // Asks for a fresh dispatch so the listener below sees current insets; without it nothing
        // arrives until the next inset change.
        view.requestApplyInsets()
        // Keeps the last insets with a non-zero top and reuses them when the top inset comes back as zero
        view.setOnApplyWindowInsetsListener { _, insets ->
            if (insets.systemWindowInsetTop != 0) {
                correctInsets = insets
            }
            correctInsets ?: insets
        }
    }
}
