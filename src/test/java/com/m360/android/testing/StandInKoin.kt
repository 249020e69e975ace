package com.m360.android.testing

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import com.m360.mobile.util.network.ApiEnvironment
import com.m360.mobile.util.network.UrlConfigProvider
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.robolectric.RuntimeEnvironment
import stubs.apiserver.ApiServer

/**
 * The app's Koin as M360Application starts it under Robolectric, with the API stand-in
 * (stubs/api-server) on this machine chosen the way the debug screen does it: the app's debug
 * container environment with the server's port. [extraModules] add or replace definitions for a test.
 */
class StandInKoin(vararg extraModules: Module) {
    init {
        // Android creates the manifest's content providers (androidx.startup's, which starts ProcessLifecycleOwner)
        // as the app starts; Robolectric only once one is asked for, and keeps the AppInitializer of an earlier test.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        RuntimeEnvironment.getApplication().contentResolver.acquireContentProviderClient("com.m360.android.androidx-startup")?.close()
    }

    val server = ApiServer()
    private val port = server.start()

    val koin: Koin = GlobalContext.get().apply {
        loadModules(extraModules.toList())
        get<UrlConfigProvider>().apiEnvironment = ApiEnvironment.Container(port)
    }

    fun stop() {
        stopKoin()
        server.stop()
        // The next test's app starts as a new process does: ProcessLifecycleOwner created, no activity started.
        val process = ProcessLifecycleOwner.get()
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value)
        }
        (process.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
    }
}
