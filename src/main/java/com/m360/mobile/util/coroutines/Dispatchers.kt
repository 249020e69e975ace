/*
 * Forwards to the kotlinx.coroutines dispatchers through getters read on each access; main is an
 * alias of Main that Java sees as getMainDispatcher.
 */
package com.m360.mobile.util.coroutines

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the shared code runs on.
 */
object Dispatchers {
    val IO: CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.IO

    val Default: CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.Default

    val Main: CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.Main

    @get:JvmName("getMainDispatcher")
    val main: CoroutineDispatcher get() = Main
}
