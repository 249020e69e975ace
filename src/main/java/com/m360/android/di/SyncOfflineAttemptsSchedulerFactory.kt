/*
 * Supplies the offline-attempts sync scheduler to Koin, using the Scheduler nested in
 * SyncOfflineAttemptsJobService and the Context resolved from the calling scope.
 */
package com.m360.android.di

import android.content.Context
import com.m360.android.offline.sync.service.SyncOfflineAttemptsJobService
import com.m360.mobile.offline.sync.service.SyncOfflineAttemptsJobServiceScheduler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SyncOfflineAttemptsSchedulerFactory : Function2<Scope, ParametersHolder, SyncOfflineAttemptsJobServiceScheduler> {
  override fun invoke(scope: Scope, params: ParametersHolder): SyncOfflineAttemptsJobServiceScheduler {
    // The Android-specific nested Scheduler is returned as the common
    // SyncOfflineAttemptsJobServiceScheduler type, so callers of that type need not reference the
    // job service class.
    return SyncOfflineAttemptsJobService.Scheduler(scope.get(Context::class, null, null))
  }
}
