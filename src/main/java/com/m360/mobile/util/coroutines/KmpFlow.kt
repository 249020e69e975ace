/*
 * Wraps a Flow, delegating all Flow members to it, and adds callback-style collection.
 */
package com.m360.mobile.util.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class KmpFlow<T>(private val flow: Flow<T>) : Flow<T> by flow {
  fun collect(scope: CoroutineScope, onEach: (T) -> Unit) {
    // Collection runs in a job launched in scope, so this returns at once.
    scope.launch { flow.collect { onEach(it) } }
  }
}
