package com.m360.android.util

import com.m360.android.sharedmode.service.CleanStorageJobService
import com.m360.android.sharedmode.service.SyncSharedModeContentJobService
import com.m360.mobile.account.core.boundary.SessionListener
import com.m360.mobile.offline.sync.service.SyncOfflineAttemptsJobServiceScheduler

/**
 * Schedules the background jobs of the offline features for a session: the upload of offline
 * attempts and the cleaning of the downloaded content while someone is logged in; on logout the
 * synchronisation jobs are cancelled, as there is no user left to synchronise.
 */
class OfflineServiceManager(
    private val syncOfflineAttemptsJobServiceScheduler: SyncOfflineAttemptsJobServiceScheduler,
    private val syncSharedModeContentJobServiceScheduler: SyncSharedModeContentJobService.Scheduler,
    private val cleanStorageJobServiceScheduler: CleanStorageJobService.Scheduler,
) : SessionListener {

    override suspend fun onAppCreated() {
        // Nothing to do before a session is known.
    }

    override suspend fun onAppStarted() {
        scheduleSessionJobs()
    }

    override suspend fun onLogin() {
        scheduleSessionJobs()
    }

    override suspend fun onLogout() {
        syncOfflineAttemptsJobServiceScheduler.cancel()
        syncSharedModeContentJobServiceScheduler.cancel()
    }

    /**
     * Scheduling again replaces the jobs, so calling this on every start is safe.
     */
    private fun scheduleSessionJobs() {
        syncOfflineAttemptsJobServiceScheduler.schedule()
        cleanStorageJobServiceScheduler.schedule()
    }
}
