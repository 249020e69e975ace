/*
 * Counts time spent in the course player on the device in 100 ms steps while it is unpaused, and
 * keeps that count in step with the heartbeat interactor. It calls the interactor on every
 * pause/resume change, every 30 seconds, or when the count reaches the max time. start registers
 * the listener, the lifecycle observer and the media viewer callbacks, then launches the tick
 * loop. Lifecycle ON_RESUME/ON_PAUSE events and the media viewer switch isPaused. stop undoes all
 * of this and cancels the loop. All state is plain fields changed from coroutines launched in the
 * given uiScope.
 */
package com.m360.android.player.courseplayer.ui.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.m360.android.media.ui.viewer.MediaViewerLifecycleListener
import com.m360.mobile.player.courseplayer.core.interactor.HeartbeatInteractor
import com.m360.mobile.player.courseplayer.ui.presenter.HeartbeatTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class HeartbeatTimerImpl(
  uiScope: CoroutineScope,
  private val lifecycle: Lifecycle,
  private val heartbeatInteractor: HeartbeatInteractor,
) : LifecycleObserver, CoroutineScope by uiScope, HeartbeatTimer {

  /**
   * Starts true, so ticks add no time until the first resume. resume and pause act only when this
   * flag changes, so repeated events send no extra heartbeats.
   */
  private var isPaused: Boolean = true

  private val listeners: MutableList<HeartbeatTimer.Listener> = mutableListOf()

  private var tickJob: Job? = null
  /**
   * Stays zero until the first successful heartbeat, so until then every unpaused tick meets
   * spentTime >= maxTime and launches a heartbeat.
   */
  private var maxTime: Duration = Duration.ZERO
  private var spentTime: Duration = Duration.ZERO
  /**
   * Epoch millis of the last heartbeat launch. At zero, the first unpaused tick sees a gap well
   * over 30000 ms.
   */
  private var lastHeartbeat: Long = 0


  /**
   * Set as the shared instance in start and cleared in stop, so the media viewer can pause and
   * resume this same timer.
   */
  private val mediaViewerLifecycleListener = object : MediaViewerLifecycleListener {
    override fun resume() {
      this@HeartbeatTimerImpl.resume()
    }

    override fun pause() {
      this@HeartbeatTimerImpl.pause()
    }
  }

  /**
   * Every change, whether from a local tick or from a server response, is pushed to all listeners.
   */
  private fun setSpentTime(value: Duration) {
    spentTime = value
    listeners.forEach {
      it.onSpentTime(spentTime)
    }
  }

  override fun start(listener: HeartbeatTimer.Listener) {
    MediaViewerLifecycleListener.setInstance(mediaViewerLifecycleListener)
    listeners.add(listener)
    lifecycle.addObserver(this)
    // The loop starts at once but adds nothing while paused.
    tickJob = startTickingJob()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  override fun resume() {
    if (!isPaused) return
    isPaused = false
    // Sends a heartbeat on the transition so the server sees the state change.
    this.heartbeat()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  override fun pause() {
    if (isPaused) return
    isPaused = true
    this.heartbeat()
  }

  override fun stop(listener: HeartbeatTimer.Listener) {
    MediaViewerLifecycleListener.setInstance(null)
    isPaused = true
    listeners.remove(listener)
    lifecycle.removeObserver(this)
    tickJob?.cancel()
  }

  private fun heartbeat(): Job {
    return launch {
      // Stamped when the request is sent, not when it answers, so the 30-second gap counts from
      // the send.
      lastHeartbeat = System.currentTimeMillis()
      when (val response = heartbeatInteractor.execute()) {
        is HeartbeatInteractor.Response.Success -> {
          // Server values replace the local count, so drift from delay timing is reset on each
          // success.
          setSpentTime(response.spentTime)
          maxTime = response.maxTime
        }
        is HeartbeatInteractor.Response.Failure -> {
          listeners.forEach {
            it.onError(response.error)
          }
        }
      }
    }
  }

  /**
   * Each pass adds exactly INTERVAL to spentTime, however long the delay really took.
   */
  private fun startTickingJob(): Job {
    return launch {
      while (true) {
        tick()
        delay(INTERVAL)
      }
    }
  }

  private fun tick() {
    if (isPaused) return
    setSpentTime(spentTime + INTERVAL)
    if (isHeartbeatNeeded()) {
      heartbeat()
    }
  }

  private fun isHeartbeatNeeded(): Boolean {
    // Either condition triggers a heartbeat, e.g. the last one was 30000 ms ago, or spentTime is 5
    // min against a maxTime of 5 min. maxTime changes only on a response, so while spentTime stays
    // at or above it, every unpaused tick launches a heartbeat.
    return System.currentTimeMillis() - lastHeartbeat >= HEARTBEAT_INTERVAL
      || spentTime >= maxTime
  }

  companion object {
    /**
     * Milliseconds, compared with a difference of System.currentTimeMillis values.
     */
    private const val HEARTBEAT_INTERVAL = 30000 // 30 seconds

    private val INTERVAL = 100.milliseconds
  }
}
