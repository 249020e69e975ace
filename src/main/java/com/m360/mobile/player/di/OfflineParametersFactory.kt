package com.m360.mobile.player.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

// Passes the offline flag on to definitions that pick an offline or online implementation.
internal class OfflineParametersFactory(private val isOffline: Boolean) : () -> ParametersHolder {
    /**
     * Each call builds a fresh holder whose only element, at index 0, is the flag.
     */
    override fun invoke(): ParametersHolder {
        return parametersOf(isOffline)
    }
}
