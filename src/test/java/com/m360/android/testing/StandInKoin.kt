package com.m360.android.testing

import com.m360.mobile.util.network.ApiEnvironment
import com.m360.mobile.util.network.UrlConfigProvider
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import stubs.apiserver.ApiServer

/**
 * The app's Koin as M360Application starts it under Robolectric, with the API stand-in
 * (stubs/api-server) on this machine chosen the way the debug screen does it: the app's debug
 * container environment with the server's port. [extraModules] add or replace definitions for a test.
 */
class StandInKoin(vararg extraModules: Module) {
    val server = ApiServer()
    private val port = server.start()

    val koin: Koin = GlobalContext.get().apply {
        loadModules(extraModules.toList())
        get<UrlConfigProvider>().apiEnvironment = ApiEnvironment.Container(port)
    }

    fun stop() {
        stopKoin()
        server.stop()
    }
}
