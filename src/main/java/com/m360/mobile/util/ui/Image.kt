/*
 * Contract for anything that can render itself into an ImageView, with optional callbacks on
 * success or failure.
 */
package com.m360.mobile.util.ui

import android.widget.ImageView

interface Image {

    interface Listener{
        fun onSuccess()
        fun onError()
    }

    fun showInto(imageView: ImageView, listener: Listener? = null)

    /**
     * Clears the view and never calls the listener.
     */
    object Empty : Image {
        override fun showInto(imageView: ImageView, listener: Listener?) {
            imageView.setImageDrawable(null)
        }
    }
}
