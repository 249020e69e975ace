/*
 * Lets a correction body view take a next-button listener and expose a scrolling container.
 */
package com.m360.android.player.correction.ui.view

import android.view.View
import android.view.ViewGroup

interface CorrectionDetailView {
    fun setNextClickListener(listener: View.OnClickListener)
    fun getScrollingView(): ViewGroup?
}
