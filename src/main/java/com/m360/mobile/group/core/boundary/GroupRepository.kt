package com.m360.mobile.group.core.boundary

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days

interface GroupRepository {

    /**
     * A stored group younger than freshness is returned without a request.
     */
    suspend fun getGroup(groupId: Id<Group>, freshness: Duration = 1.days): Either<Group, Throwable>

    /**
     * Fails when any of the groups cannot be had.
     */
    suspend fun getGroups(
        groupIds: List<Id<Group>>,
        freshness: Duration = 1.days,
    ): Either<Map<Id<Group>, Group>, Throwable>
}
