package com.m360.mobile.forum.core.interactor

import com.m360.mobile.forum.core.boundary.MentionRepository
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

/**
 * Asks which mentions can't be reached from the target group and, when allowed, a better group that
 * reaches them.
 */
class UpdateMentionGroupInteractor(
    private val mentionRepository: MentionRepository,
) {
    suspend fun update(request: Request): Response = when (
        val result = mentionRepository.getBetterGroupDisabledMentions(
            currentBestGroup = request.targetGroupId,
            updateBestGroup = request.shouldUpdateBetterGroup,
            userMentionIds = request.mentionedUserIds,
            groupMentionIds = request.mentionedGroupIds,
            pathSessionId = request.pathSessionId,
            targetId = request.targetId,
            targetCollection = request.collectionType,
        )
    ) {
        is Either.First -> Response.Success(
            disabledMentionIds = result.value.disabledMentions.toList(),
            betterGroupId = result.value.betterGroupId,
        )
        is Either.Second -> Response.Failure(result.value.toM360Error())
    }

    data class Request(
        val targetGroupId: Id<Group>?,
        val shouldUpdateBetterGroup: Boolean,
        val mentionedUserIds: List<String>,
        val mentionedGroupIds: List<String>,
        val pathSessionId: String?,
        val targetId: String,
        val collectionType: PostCollectionType,
    )

    sealed class Response {
        data class Success(val disabledMentionIds: List<String>, val betterGroupId: Id<Group>?) : Response()
        data class Failure(val error: M360Error) : Response()
    }
}
