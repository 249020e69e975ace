/*
 * Serves groups from the DAO while they are within the requested freshness, and fetches only the
 * remaining ids from the API in a single request, storing what comes back. getGroup is a one-id
 * call to getGroups. When the request fails, the DAO is read again with no age limit, and the call
 * succeeds only if every missing id is stored; otherwise the network error is returned. Duplicate
 * ids in the input are merged before any lookup.
 */
package com.m360.mobile.group.data

import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.group.data.api.ApiGroup
import com.m360.mobile.group.data.api.GroupApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.toId
import com.m360.mobile.util.toIds
import kotlin.time.Duration

/**
 * Groups from the database while fresh enough; the others are fetched in one request and stored.
 * When the request fails, stored groups of any age are used.
 */
class CachedGroupRepository(
    private val groupDao: GroupDao,
    private val groupApi: GroupApi,
) : GroupRepository {

    /**
     * Takes the single group out of the map that getGroups returns for a one-element list.
     */
    override suspend fun getGroup(groupId: Id<Group>, freshness: Duration): Either<Group, Throwable> =
        getGroups(listOf(groupId), freshness).mapFirst { it.getValue(groupId) }

    override suspend fun getGroups(
        groupIds: List<Id<Group>>,
        freshness: Duration,
    ): Either<Map<Id<Group>, Group>, Throwable> {
        // An id listed twice is looked up and fetched only once; e.g. [a, a, b] becomes [a, b].
        val ids = groupIds.distinct()
        // Only entries the DAO returned as Either.First are kept, so a group that is not stored or
        // is too old counts as missing.
        val cached = groupDao.getGroups(ids, freshness)
            .mapNotNull { (id, either) -> (either as? Either.First)?.let { id to it.value } }
            .toMap()
        val missingIds = ids.filter { it !in cached.keys }
        // When every group is fresh in the DAO, no request is made.
        if (missingIds.isEmpty()) return Success(cached)

        return when (val response = groupApi.getGroups(missingIds.map { it.raw })) {
            is Either.First -> {
                val fetched = response.value.values.map { it.toModel() }
                // Fetched groups are stored before the result is built, so they are stored even
                // when the call then fails for an absent id.
                groupDao.store(fetched)
                // With map plus, keys on the right side override, so a fetched group replaces a
                // cached one with the same id.
                val all = cached + fetched.associateBy { it.id }
                // The API may return fewer groups than asked for; the first requested id still
                // absent makes the whole call fail.
                val absent = ids.firstOrNull { it !in all.keys }
                if (absent == null) Success(all) else Failure(NoSuchElementException("No group with id $absent"))
            }
            is Either.Second -> {
                // Duration.INFINITE accepts stored groups of any age as a fallback.
                val stored = groupDao.getGroups(missingIds, Duration.INFINITE)
                if (stored.values.all { it is Either.First }) {
                    Success(cached + stored.mapValues { (it.value as Either.First).value })
                } else {
                    // The network error is returned, not the DAO's own failure.
                    Failure(response.value)
                }
            }
        }
    }
}

/**
 * Any type other than PLATFORM or PRIVATE, null included, becomes PUBLIC; syncedAt is set to the
 * time of the conversion.
 */
private fun ApiGroup.toModel() = Group(
    id = _id.toId(),
    parentGroupId = parentGroupId?.toId(),
    name = name,
    companyId = companyId.toId(),
    ownerId = ownerId?.toId(),
    learnerIds = learnerIds.toIds(),
    groupAdminIds = groupAdminIds.toIds(),
    allAdminIds = allAdminIds.toIds(),
    coachIds = coachIds.toIds(),
    authorIds = authorIds.toIds(),
    message = message,
    type = when (type) {
        "PLATFORM" -> Group.Type.PLATFORM
        "PRIVATE" -> Group.Type.PRIVATE
        else -> Group.Type.PUBLIC
    },
    syncedAt = Timestamp.now(),
)
