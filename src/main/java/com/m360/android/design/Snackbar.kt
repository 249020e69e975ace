package com.m360.android.design

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * The snackbar can no longer be swiped away.
 */
fun Snackbar.disableSwipe(): Snackbar = apply {
    behavior = object : BaseTransientBottomBar.Behavior() {
        override fun canSwipeDismissView(child: View): Boolean = false
    }
}

/**
 * Colours the snackbar with the current theme: its background with the theme's primary colour and
 * its action with the text colour shown on it.
 */
fun Snackbar.initTheme(): Snackbar = apply {
    val context = view.context
    setBackgroundTint(context.resolveAttribute(androidx.appcompat.R.attr.colorPrimary).data)
    setActionTextColor(context.resolveAttribute(com.google.android.material.R.attr.colorOnPrimary).data)
}
