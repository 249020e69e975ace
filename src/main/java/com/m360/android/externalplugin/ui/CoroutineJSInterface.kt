/*
 * A named JavaScript bridge interface that runs its work on the coroutine scope it is given.
 */
package com.m360.android.externalplugin.ui

import de.andycandy.android.bridge.JSInterface
import de.andycandy.android.bridge.Promise

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class CoroutineJSInterface(
    override val name: String,
    scope: CoroutineScope
) : JSInterface, CoroutineScope by scope {

    fun <T> doInBackground(block: suspend (Promise<T>) -> Unit): Promise<T> {
        // The promise returns at once; only the launched block can settle it.
        return Promise<T>().also { promise -> launch { block(promise) } }
    }
}
