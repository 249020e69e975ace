package com.m360.mobile.group.data

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

interface GroupDao {
    /**
     * Fails when the group is not stored or older than freshness.
     */
    fun getGroup(id: Id<Group>, freshness: Duration): Either<Group, Throwable>

    fun getGroups(ids: List<Id<Group>>, freshness: Duration): Map<Id<Group>, Either<Group, Throwable>>

    fun store(groups: List<Group>)
}
