package com.m360.android.media.ui.viewer

import android.app.Activity
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.delay

/**
 * Stops the playback once the position reaches [endTime] (in milliseconds), the end of the trimmed
 * part of the video. Checks while the player plays and the activity is not finishing; the caller
 * cancels the watch when the player stops being ready.
 */
suspend fun ExoPlayer.watchEndCheck(activity: Activity, endTime: Long) {
    while (!activity.isFinishing) {
        val remaining = endTime - currentPosition
        if (remaining <= 0) {
            pause()
            seekTo(endTime)
            return
        }
        delay(remaining.coerceAtMost(END_CHECK_INTERVAL_MS))
    }
}

private const val END_CHECK_INTERVAL_MS = 250L
