package com.m360.mobile.platform.core

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.platform.core.entity.Features
import com.m360.mobile.platform.core.entity.GroupFeatures
import com.m360.mobile.platform.core.entity.Platform
import com.m360.mobile.platform.core.entity.PlatformNotifs
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

interface PlatformRepository {
    suspend fun getPlatform(): Either<Platform, Throwable>

    suspend fun getPlatformNotifs(): Either<PlatformNotifs, Throwable>

    suspend fun getActiveFeatures(): Either<Features, Throwable>

    suspend fun getGroupActiveFeatures(groupId: Id<Group>): Either<GroupFeatures, Throwable>

    /**
     * False when the platform has programs turned off (or its features cannot be read).
     */
    suspend fun withPrograms(): Boolean

    /**
     * True when the platform hides skills.
     */
    suspend fun hideSkills(): Boolean

    /**
     * Forgets what was loaded for the current session.
     */
    fun clear()
}
