/*
 * Contract for a timer that reports spent time and heartbeat errors to a listener passed to start
 * and stop.
 */
package com.m360.mobile.player.courseplayer.ui.presenter

import com.m360.mobile.player.courseplayer.core.interactor.HeartbeatInteractor

import kotlin.time.Duration

interface HeartbeatTimer {

    interface Listener {
        fun onSpentTime(spentTime: Duration)
        fun onError(error: HeartbeatInteractor.Error)
    }

    fun start(listener: Listener)
    fun stop(listener: Listener)
    fun pause()
    fun resume()
}
