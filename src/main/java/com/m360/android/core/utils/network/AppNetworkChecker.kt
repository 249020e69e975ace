/*
 * Reports whether the active network is connected and forwards default-network changes to a single
 * listener. register removes any earlier callback before adding a new one, and unregister clears
 * the stored reference, so at most one callback is registered through this object at a time.
 */
package com.m360.android.core.utils.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.m360.mobile.util.network.NetworkChecker

/**
 * [NetworkChecker] reading the system connectivity; one listener at a time is told of changes.
 */
class AppNetworkChecker(
    context: Context,
) : NetworkChecker {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private var callback: ConnectivityManager.NetworkCallback? = null

    @Suppress("DEPRECATION")
    override fun isNetworkAvailable(): Boolean =
        connectivityManager.activeNetworkInfo?.isConnected == true

    override fun register(listener: (isNetworkAvailable: Boolean) -> Unit) {
        unregister()
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = listener(true)

            // On loss the state is read again rather than reported as false, so the listener gets
            // true if another network is already connected.
            override fun onLost(network: Network) = listener(isNetworkAvailable())
        }
        callback = networkCallback
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun unregister() {
        callback?.let(connectivityManager::unregisterNetworkCallback)
        callback = null
    }
}
