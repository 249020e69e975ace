package com.m360.mobile.player.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

// Supplies the offline flag as injection parameters for dependencies resolved inside a factory.
internal class OfflineParametersProvider(
    private val isOffline: Boolean,
) : () -> ParametersHolder {
    /**
     * The flag is always at index 0, matching what the attempt starter and heartbeat factories
     * read.
     */
    override fun invoke(): ParametersHolder = parametersOf(isOffline)
}
