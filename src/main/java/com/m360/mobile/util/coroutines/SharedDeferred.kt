package com.m360.mobile.util.coroutines

import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CompletableDeferred

/**
 * Deduplication for concurrent calls to the given [action] of the same broadcasted [Params].
 *
 * It's easier to rationalize if you think in the context of a shared cache, such as what'd be used
 * by a backend for example.
 */
internal class SharedDeferred<Params, Request>(
  private val action: suspend (Params) -> Request,
) {
  /**
   * Holds the in-flight call, or null when idle; cleared after every completion so the next call
   * starts a fresh action.
   */
  private val deferred = atomic<CompletableDeferred<Request>?>(null)

  suspend operator fun invoke(params: Params): Request {
    var hit: CompletableDeferred<Request>?
    var myDeferred: CompletableDeferred<Request>
    // Spin until we either join the current call or install our own deferred; CAS(hit, hit) only
    // succeeds if no one swapped it meanwhile.
    do {
      hit = deferred.value
      myDeferred = hit ?: CompletableDeferred()
    } while (!deferred.compareAndSet(hit, myDeferred))

    // Joiners get the owner's result regardless of their own params.
    if (hit != null) return hit.await()

    // I own it!
    val request = try {
      action(params)
    } catch (e: Throwable) {
      // Release waiting callers and let later calls retry
      myDeferred.completeExceptionally(e)
      deferred.value = null
      throw e
    }
    // Complete before clearing so every joiner that already grabbed this deferred is released.
    myDeferred.complete(request)
    deferred.value = null
    return request
  }
}
