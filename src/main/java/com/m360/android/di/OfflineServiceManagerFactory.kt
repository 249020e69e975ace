/*
 * Builds an OfflineServiceManager from three job schedulers resolved from the Koin scope: one for
 * syncing offline attempts, one for shared-mode content sync and one for storage cleaning.
 */
package com.m360.android.di

import com.m360.android.sharedmode.service.CleanStorageJobService
import com.m360.android.sharedmode.service.SyncSharedModeContentJobService
import com.m360.android.util.OfflineServiceManager
import com.m360.mobile.offline.sync.service.SyncOfflineAttemptsJobServiceScheduler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class OfflineServiceManagerFactory : (Scope, ParametersHolder) -> OfflineServiceManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OfflineServiceManager {
        val syncOfflineAttemptsJobServiceScheduler = scope.get<SyncOfflineAttemptsJobServiceScheduler>()
        // These two types are Scheduler classes nested in the job services, so Koin must hold
        // definitions under the nested types themselves, not under the service classes.
        val syncSharedModeContentJobServiceScheduler = scope.get<SyncSharedModeContentJobService.Scheduler>()
        val cleanStorageJobServiceScheduler = scope.get<CleanStorageJobService.Scheduler>()
        return OfflineServiceManager(syncOfflineAttemptsJobServiceScheduler, syncSharedModeContentJobServiceScheduler, cleanStorageJobServiceScheduler)
    }
}
