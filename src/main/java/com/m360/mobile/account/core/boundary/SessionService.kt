/*
 * Sends app and session lifecycle events to the registered listeners. Each event takes a snapshot
 * of the listener list under a lock, then launches one coroutine on the given scope that calls
 * those listeners one after another.
 */
package com.m360.mobile.account.core.boundary

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Dispatches app and session events to every registered listener, in registration order, on the
 * application scope.
 */
class SessionService(
    private val scope: CoroutineScope,
) {
    private val listeners = mutableListOf<SessionListener>()

    fun addListener(listener: SessionListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun removeListener(listener: SessionListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    fun onAppCreated() = dispatch { it.onAppCreated() }

    fun onAppStarted() = dispatch { it.onAppStarted() }

    fun onLogin() = dispatch { it.onLogin() }

    fun onLogout() = dispatch { it.onLogout() }

    private fun dispatch(event: suspend (SessionListener) -> Unit) {
        // Because the list is copied under the lock, listeners can be added or removed while a
        // dispatch runs. A listener added after this copy misses the event.
        val current = synchronized(listeners) { listeners.toList() }
        scope.launch {
            current.forEach { event(it) }
        }
    }
}
