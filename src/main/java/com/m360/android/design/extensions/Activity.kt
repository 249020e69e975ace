package com.m360.android.design.extensions

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat
import com.m360.android.design.resolveAttribute

/**
 * Draws the activity behind a transparent status bar.
 */
fun Activity.setTransparentStatusBar() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    @Suppress("DEPRECATION")
    window.statusBarColor = Color.TRANSPARENT
}

/**
 * Colours the status bar with the current theme's dark primary colour.
 */
fun Activity.setThemeStatusBar() {
    @Suppress("DEPRECATION")
    window.statusBarColor = resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark).data
}
