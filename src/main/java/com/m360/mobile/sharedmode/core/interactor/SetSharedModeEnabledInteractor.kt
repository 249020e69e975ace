/*
 * Stores the shared mode flag and starts or stops the content sync schedule to match it.
 */
package com.m360.mobile.sharedmode.core.interactor

import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.sharedmode.core.boundary.SyncSharedModeContentJobServiceScheduler

class SetSharedModeEnabledInteractor(
    private val sharedModeRepository: SharedModeRepository,
    private val syncSharedModeScheduler: SyncSharedModeContentJobServiceScheduler,
) {
    fun setEnabled(request: Request) {
        sharedModeRepository.setSharedModeActivated(request.isEnabled)
        // Each call schedules or cancels again, even when the flag already held that value.
        if (request.isEnabled) {
            syncSharedModeScheduler.schedule()
        } else {
            syncSharedModeScheduler.cancel()
        }
    }

    data class Request(
        val isEnabled: Boolean,
    )
}
