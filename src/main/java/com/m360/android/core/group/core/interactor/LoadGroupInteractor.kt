/*
 * Chains the group fetch and the account user fetch through flatMap and map over Either, and
 * builds a Response from the two results. The Response holds the message only if it is still to
 * show, and an admin flag from either side's list of ids.
 */
package com.m360.android.core.group.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.group.core.boundary.GroupMessageRepository
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.toId
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days

/**
 * Loads a group page: the group, whether its message is still to show to the user, and whether the
 * user administrates the group.
 */
class LoadGroupInteractor @Inject constructor(
    private val groupRepository: GroupRepository,
    private val groupMessageRepository: GroupMessageRepository,
    private val accountRepository: AccountRepository,
) {

    data class Response(
        val group: Group,
        val message: String?,
        val isAdmin: Boolean,
    )

    /**
     * freshness is passed to the repository and defaults to one day.
     */
    suspend fun execute(groupId: String, freshness: Duration = 1.days): Either<Response, Throwable> =
        groupRepository.getGroup(groupId.toId(), freshness).flatMap { group ->
            accountRepository.getAccountUser().map { user ->
                Response(
                    group = group,
                    message = group.message
                        ?.takeIf { it.isNotBlank() && !groupMessageRepository.isMessageHidden(group.id, it) },
                    isAdmin = group.id in user.administratedGroupIds || user.id in group.allAdminIds,
                )
            }
        }
}
