package com.m360.mobile.dashboard.core.interactor.helper

import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.map

/**
 * The sessions dashboard is open to managers only; a platform that cannot be read gives no access.
 */
class HasAccessToDashboard(
    private val platformRepository: PlatformRepository,
) {
    suspend fun execute(): Boolean =
        platformRepository.getPlatform().map { it.isManager }.getOrDefault(false)
}
