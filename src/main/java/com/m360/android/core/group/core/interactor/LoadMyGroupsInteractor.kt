/*
 * Fetches the account user, then that user's groups, using the same freshness for both calls. A
 * failure in either step is returned as is, and the second call is skipped when the first fails.
 */
package com.m360.android.core.group.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days

/**
 * Loads the groups the logged-in user belongs to, sorted by name.
 */
class LoadMyGroupsInteractor @Inject constructor(
    private val accountRepository: AccountRepository,
    private val groupRepository: GroupRepository,
) {

    /**
     * Duplicate group ids are removed before the request. Sorting on lowercased names makes the
     * order ignore case, e.g. "alpha" comes before "Beta".
     */
    suspend fun execute(freshness: Duration = 1.days): Either<List<Group>, Throwable> =
        accountRepository.getAccountUser(freshness).flatMap { user ->
            groupRepository.getGroups(user.groupIds.distinct(), freshness).map { groups ->
                groups.values.sortedBy { it.name.lowercase() }
            }
        }
}
