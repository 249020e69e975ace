/*
 * Counts down in the app scope and publishes each value through a state flow. start cancels any
 * running job, emits the full count at once, then one lower value per second; after zero it emits
 * the default model, which cancel also restores immediately.
 */
package com.m360.mobile.login.core.helper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Counts down, second by second, before another magic link can be asked for.
 */
class MagicLinkTimer(private val appScope: CoroutineScope) {
    private val _uiModel = MutableStateFlow(MagicLinkTimerUiModel())
    val uiModel: StateFlow<MagicLinkTimerUiModel> = _uiModel

    private var job: Job? = null

    fun start(seconds: Int) {
        job?.cancel()
        _uiModel.value = MagicLinkTimerUiModel(seconds)
        job = appScope.launch {
            // start(3) emits 3, then 2, 1 and 0 a second apart, then the default; with 0 or less
            // the loop is empty and the default follows at once.
            for (remaining in seconds - 1 downTo 0) {
                delay(1_000)
                _uiModel.value = MagicLinkTimerUiModel(remaining)
            }
            _uiModel.value = MagicLinkTimerUiModel()
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
        _uiModel.value = MagicLinkTimerUiModel()
    }
}
