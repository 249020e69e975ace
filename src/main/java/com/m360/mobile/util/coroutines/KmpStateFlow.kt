/*
 * Wraps a StateFlow, delegating all its members, and adds callback-style collection of its values.
 */
package com.m360.mobile.util.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class KmpStateFlow<T>(private val flow: StateFlow<T>) : StateFlow<T> by flow {
  fun collect(scope: CoroutineScope, onEach: (T) -> Unit) {
    // StateFlow collection never completes, so this job runs until scope is cancelled.
    scope.launch { flow.collect { onEach(it) } }
  }
}
