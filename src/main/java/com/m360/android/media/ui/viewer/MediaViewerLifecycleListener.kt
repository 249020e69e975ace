package com.m360.android.media.ui.viewer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Told when a media viewer opened from the player comes to the front or leaves it, so the player
 * keeps counting the time spent viewing the media. The player registers one listener while it
 * runs (setInstance) and each viewer observes its own lifecycle with it.
 */
interface MediaViewerLifecycleListener : DefaultLifecycleObserver {

    fun resume()

    fun pause()

    override fun onResume(owner: LifecycleOwner) = resume()

    override fun onPause(owner: LifecycleOwner) = pause()

    companion object {
        private var instance: MediaViewerLifecycleListener? = null

        fun getInstance(): MediaViewerLifecycleListener? = instance

        fun setInstance(listener: MediaViewerLifecycleListener?) {
            instance = listener
        }
    }
}
