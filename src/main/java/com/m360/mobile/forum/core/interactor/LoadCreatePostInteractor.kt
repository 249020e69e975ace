package com.m360.mobile.forum.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.forum.core.boundary.BestGroupForPublishingRepository
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

/**
 * Loads what the create-post bar needs: the groups the user can publish in, the user and the group
 * selected first (the target group when posting on a group, else the best group for publishing).
 */
class LoadCreatePostInteractor(
    private val accountRepository: AccountRepository,
    private val groupRepository: GroupRepository,
    private val bestGroupForPublishingRepository: BestGroupForPublishingRepository,
) {
    suspend fun load(request: Request): Response {
        val user = when (val result = accountRepository.getAccountUser()) {
            is Either.First -> result.value
            is Either.Second -> return Response.Failure(result.value.toM360Error())
        }
        val groups = when (val result = groupRepository.getGroups(user.groupIds)) {
            is Either.First -> user.groupIds.mapNotNull { result.value[it] }
            is Either.Second -> return Response.Failure(result.value.toM360Error())
        }
        val targetGroupId = request.targetId
            ?.takeIf { request.collectionType == PostCollectionType.Groups }
            ?.let { Id<Group>(it) }
        val bestGroupId = targetGroupId
            ?: (bestGroupForPublishingRepository.getBestGroupIdForPublishing() as? Either.First)?.value?.let { Id<Group>(it) }
        val bestGroup = groups.firstOrNull { it.id == bestGroupId } ?: groups.firstOrNull()
        return Response.Success(groups, user.id, bestGroup)
    }

    data class Request(
        val collectionType: PostCollectionType,
        val targetId: String?,
        val courseId: String? = null,
        val pathSessionId: String? = null,
    )

    sealed class Response {
        data class Success(
            val groups: List<Group>,
            val userId: Id<User>,
            val bestGroup: Group?,
        ) : Response()

        data class Failure(val error: M360Error) : Response()
    }
}
