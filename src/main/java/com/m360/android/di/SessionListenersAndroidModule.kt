/*
 * Groups seven session-related manager classes into one Koin module and registers each of them as
 * a factory.
 */
package com.m360.android.di

import com.m360.android.util.AccountUserDataManager
import com.m360.android.util.AnalyticsManager
import com.m360.android.util.BatchManager
import com.m360.android.util.CrashlyticsUserDataManager
import com.m360.android.util.OfflineServiceManager
import com.m360.android.util.PendoSessionManager
import com.m360.android.util.RemoteConfigManager
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val sessionListenersAndroidModule = module {
    // factoryOf creates a fresh instance on every request and fills each constructor parameter by
    // Koin lookup, so none of these managers is shared as a singleton.
    factoryOf(::AccountUserDataManager)
    factoryOf(::AnalyticsManager)
    factoryOf(::BatchManager)
    factoryOf(::CrashlyticsUserDataManager)
    factoryOf(::OfflineServiceManager)
    factoryOf(::PendoSessionManager)
    factoryOf(::RemoteConfigManager)
}
