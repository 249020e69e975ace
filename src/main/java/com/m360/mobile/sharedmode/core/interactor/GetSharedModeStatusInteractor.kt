/*
 * Resolves the shared mode status: a stored activated flag wins outright, otherwise the platform's
 * active features choose between Deactivated and Disabled.
 */
package com.m360.mobile.sharedmode.core.interactor

import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.sharedmode.core.entity.SharedModeStatus
import com.m360.mobile.util.Either
import com.m360.mobile.util.getOrDefault

class GetSharedModeStatusInteractor(
    private val platformRepository: PlatformRepository,
    private val sharedModeRepository: SharedModeRepository,
) {
    suspend operator fun invoke(): Response {
        // The activated check runs first, so the platform features are not fetched while shared
        // mode is on.
        return if (sharedModeRepository.isSharedModeActivated()) {
            Response(SharedModeStatus.Activated)
        } else {
            // A failed feature lookup yields Disabled, the same as a platform without
            // fieldTraining.
            val sharedModeStatus =
                getOrDefault(
                    platformRepository.getActiveFeatures().map { features ->
                        if (features.fieldTraining) {
                            // Only the fieldTraining feature makes the status Deactivated rather
                            // than Disabled.
                            SharedModeStatus.Deactivated
                        } else {
                            SharedModeStatus.Disabled
                        }
                    },
                    SharedModeStatus.Disabled,
                )
            Response(sharedModeStatus)
        }
    }

    data class Response(
        val status: SharedModeStatus,
    )
}
