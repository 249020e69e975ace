/*
 * getUser goes through getUsers with a one-id list, so a single profile follows the same cache,
 * fetch and fallback path as a batch. Results are keyed by each distinct requested id, and every
 * profile fetched from the API is written to the dao before the map is built.
 */
package com.m360.mobile.user.data

import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.data.api.ApiUser
import com.m360.mobile.user.data.api.ApiUserIds
import com.m360.mobile.user.data.api.UserApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import kotlin.time.Duration

/**
 * Profiles from the database while younger than the ttl; the others are fetched in one request and
 * stored. When the request fails, stored profiles of any age are used.
 */
class CachedUserRepository(
    private val userDao: UserDao,
    private val userApi: UserApi,
) : UserRepository {

    /**
     * getUsers maps every id it was given, so this lookup finds an entry; the elvis only satisfies
     * the nullable map type.
     */
    override suspend fun getUser(userId: Id<User>, ttl: Duration): Either<User, Throwable> =
        getUsers(listOf(userId), ttl)[userId] ?: Failure(NoSuchElementException("No user with id $userId"))

    override suspend fun getUsers(
        authorIds: Collection<Id<User>>,
        ttl: Duration,
    ): Map<Id<User>, Either<User, Throwable>> {
        // Duplicates collapse here, so each id is looked up and fetched once; an empty request
        // returns without touching the store or the API.
        val ids = authorIds.toSet()
        if (ids.isEmpty()) return emptyMap()

        val stored = userDao.getUsers(ids)
        // Only stored successes synced within ttl count as fresh; dao failures for unknown ids and
        // stale profiles are refetched.
        val fresh = stored.filterValues { it is Either.First && it.value.syncedAt.isFreshEnough(ttl) }
        val missingIds = ids - fresh.keys
        // Every id is fresh, so the answer comes from the store with no request.
        if (missingIds.isEmpty()) return ids.associateWith { fresh.getValue(it) }

        return when (val response = userApi.getUsers(ApiUserIds(missingIds.map { it.raw }.toSet()))) {
            is Either.First -> {
                // toModel stamps each profile with the current time, so after this insert later
                // calls within the ttl skip the API.
                val fetched = response.value.values.map { it.toModel() }
                userDao.insert(fetched)
                // Per id the order is fresh stored, then just fetched, then stale stored; an id
                // the API left out and that was never stored gets a NoSuchElementException.
                ids.associateWith { id ->
                    fresh[id]
                        ?: fetched.firstOrNull { it.id == id }?.let { Success(it) }
                        ?: stored[id]?.takeIf { it is Either.First }
                        ?: Failure(NoSuchElementException("No user with id $id"))
                }
            }
            is Either.Second -> ids.associateWith { id ->
                fresh[id] ?: stored[id]?.takeIf { it is Either.First } ?: Failure(response.value)
            }
        }
    }
}

/**
 * An unparseable modifiedAt becomes null rather than failing the whole batch, and syncedAt is the
 * moment of mapping.
 */
private fun ApiUser.toModel() = User(
    id = Id(_id),
    name = name,
    mail = mail,
    job = job,
    firstName = firstName,
    lastName = lastName,
    phone = phone,
    linkedInLink = linkedInLink,
    twitterLink = twitterLink,
    biography = biography,
    organisationName = organisationName,
    isInvited = isInvited,
    modifiedAt = modifiedAt?.let { runCatching { Timestamp.fromIso8601String(it) }.getOrNull() },
    syncedAt = Timestamp.now(),
)
