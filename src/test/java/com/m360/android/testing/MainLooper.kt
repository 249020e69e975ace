package com.m360.android.testing

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper (the screens' and presenters' scope) in 50 ms steps, the API stand-in answering
 * meanwhile, until [done]; fails after [steps] steps.
 */
fun idleMainLooperUntil(steps: Int = 600, done: () -> Boolean) {
    repeat(steps) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("The main looper never got there")
}
