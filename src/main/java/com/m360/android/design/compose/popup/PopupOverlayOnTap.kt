/*
 * Tap handler that ignores the tapped offset and calls the optional cancel callback, if one is
 * set.
 */
package com.m360.android.design.compose.popup

import androidx.compose.ui.geometry.Offset

private class PopupOverlayOnTap(private val onCancel: (() -> Unit)?) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onCancel?.invoke()
    }
}
