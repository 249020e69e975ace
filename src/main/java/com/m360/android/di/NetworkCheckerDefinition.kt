/*
 * Provides AppNetworkChecker as the NetworkChecker, constructed from the context that Koin
 * resolves.
 */
package com.m360.android.di

import com.m360.android.core.utils.network.AppNetworkChecker
import com.m360.mobile.util.network.NetworkChecker
import org.koin.core.definition.Definition

val NetworkCheckerDefinition: Definition<NetworkChecker> = {
    AppNetworkChecker(
        context = get(),
    )
}
