package com.m360.mobile.sharedmode.core.boundary

/**
 * Schedules or cancels the background sync of the shared mode content.
 */
interface SyncSharedModeContentJobServiceScheduler {
    fun schedule()
    fun cancel()
}
