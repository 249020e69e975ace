package com.m360.mobile.offline.sync.service

/**
 * Schedules or cancels the background upload of the answers given offline.
 */
interface SyncOfflineAttemptsJobServiceScheduler {
    fun schedule()
    fun cancel()
}
