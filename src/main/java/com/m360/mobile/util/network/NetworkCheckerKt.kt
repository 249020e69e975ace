@file:JvmName("NetworkCheckerKt")

package com.m360.mobile.util.network

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Suppress("unused")
fun NetworkChecker.flow(): Flow<Boolean> =
    callbackFlow {
        // When the flow is created, get the current connection state
        trySendBlocking(isNetworkAvailable())

        // Then, start observing connectivity change to notify on any update
        register { trySendBlocking(it) }

        // awaitClose keeps the flow open until the collector cancels; without it callbackFlow
        // would fail on return.
        awaitClose {
            // Clean the callback when the flow is not used anymore
            unregister()
        }
    }
