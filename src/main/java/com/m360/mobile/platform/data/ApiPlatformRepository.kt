/*
 * Maps platform API answers to domain entities and caches two values across calls: the feature set
 * and the hideSkills flag. Platform, notifs and group features are fetched on every call. Each
 * cache is filled only after a successful fetch, so a failure is retried on the next call. clear
 * empties both caches, so the next reads go to the API again.
 */
package com.m360.mobile.platform.data

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.platform.core.entity.Features
import com.m360.mobile.platform.core.entity.GroupFeatures
import com.m360.mobile.platform.core.entity.Platform
import com.m360.mobile.platform.core.entity.PlatformNotifs
import com.m360.mobile.platform.data.api.ApiFeatureKeys
import com.m360.mobile.platform.data.api.ApiGroupFeatureKeys
import com.m360.mobile.platform.data.api.PlatformApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.toId

/**
 * Reads the platform from the API; the features and the init info are kept in memory for the
 * session.
 */
class ApiPlatformRepository(
    private val api: PlatformApi,
) : PlatformRepository {

    /**
     * Volatile makes a value written on one thread visible to coroutines running on others.
     */
    @Volatile
    private var features: Features? = null

    @Volatile
    private var hideSkills: Boolean? = null

    override suspend fun getPlatform(): Either<Platform, Throwable> = api.getPlatform().map {
        Platform(
            isAdminOrOwnerOfAtLeastOneGroup = it.isAdminOrOwnerOfAtLeastOneGroup,
            isAuthor = it.isAuthor,
            isCoach = it.isCoach,
            isManager = it.isManager,
            isTutor = it.isTutor,
            isInstructor = it.isInstructor,
            isOwner = it.isOwner,
            rootGroupId = it.rootGroupId.toId(),
        )
    }

    override suspend fun getPlatformNotifs(): Either<PlatformNotifs, Throwable> = api.getPlatformNotifs().map {
        PlatformNotifs(
            nbAssessmentsTodo = it.nbAssessmentsTodo,
            nbCorrectionsTodo = it.nbCorrectionsTodo,
            nbQuestionsToRetry = it.nbQuestionsToRetry,
        )
    }

    override suspend fun getActiveFeatures(): Either<Features, Throwable> {
        // A cached value skips the request.
        features?.let { return Either.first(it) }
        // Requests every known feature key, but only three fields are kept in Features.
        return api.computeActiveFeatures(ApiFeatureKeys(ApiFeatureKeys.allKeys))
            .map { Features(it.fieldTraining, it.noProgram, it.skillSolutionEnabledForGroup) }
            .onSuccess { features = it }
    }

    override suspend fun getGroupActiveFeatures(groupId: Id<Group>): Either<GroupFeatures, Throwable> =
        api.computeGroupActiveFeatures(groupId, ApiGroupFeatureKeys(ApiGroupFeatureKeys.allKeys))
            .map { GroupFeatures(pathsEnrollmentPlugin = it.pathsEnrollmentPlugin) }

    override suspend fun withPrograms(): Boolean =
        getActiveFeatures().map { !it.noProgram }.getOrDefault(false)

    override suspend fun hideSkills(): Boolean {
        hideSkills?.let { return it }
        // A failure returns false without caching it, so the next call asks the API again.
        return api.getPlatformInitInfo().map { it.hideSkills }
            .onSuccess { hideSkills = it }
            .getOrDefault(false)
    }

    /**
     * BaseUrlSessionListener calls this on login and on logout.
     */
    override fun clear() {
        features = null
        hideSkills = null
    }
}
