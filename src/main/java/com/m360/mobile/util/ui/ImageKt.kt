/*
 * Lets callers pass a nullable Image; null clears the view, as Image.Empty does, without notifying
 * the listener.
 */
@file:JvmName("ImageKt")

package com.m360.mobile.util.ui

import android.widget.ImageView

fun ImageView.setImage(image: Image?, listener: Image.Listener? = null) {
    when(image) {
        null -> setImageDrawable(null)
        else -> image.showInto(this, listener)
    }
}
