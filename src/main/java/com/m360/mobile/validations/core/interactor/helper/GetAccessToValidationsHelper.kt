package com.m360.mobile.validations.core.interactor.helper

import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.map

/**
 * Validations (reviewing learners' answers) are open to potential assessors only: coaches,
 * tutors, managers, instructors and group admins/owners. A platform that cannot be read gives no
 * access.
 */
class GetAccessToValidationsHelper(
    private val platformRepository: PlatformRepository,
) {
    suspend fun hasAccessToValidations(): Boolean =
        platformRepository.getPlatform().map { it.isPotentialAssessor }.getOrDefault(false)
}
