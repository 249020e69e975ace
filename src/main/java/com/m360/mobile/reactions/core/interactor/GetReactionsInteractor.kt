/*
 * Loads the reactions on a target, then looks up the company's custom reaction images through the
 * account user's lcaGroupId. Only the reactions read can fail the call; every problem on the
 * custom-image path just leaves those images null. Both reads use the request's maxAge.
 */
package com.m360.mobile.reactions.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.reactions.core.boundary.ReactionsCustomizationRepository
import com.m360.mobile.reactions.core.boundary.ReactionsRepository
import com.m360.mobile.reactions.core.entity.CustomReactions
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration

/**
 * The reactions on one target with the company's custom reaction images (none when they can't be
 * had).
 */
class GetReactionsInteractor(
    private val reactionsRepository: ReactionsRepository,
    private val reactionsCustomizationRepository: ReactionsCustomizationRepository,
    private val accountRepository: AccountRepository,
) {
    /**
     * Reactions load first, so when that read fails the method returns early without calling the
     * account or customization repositories.
     */
    suspend fun execute(request: Request): Response {
        val reactions = when (
            val result = reactionsRepository.getReactions(request.targetCollection, request.targetId, request.maxAge)
        ) {
            is Either.First -> result.value
            is Either.Second -> return Response.Failure(result.value.toM360Error())
        }
        // No account user, no lcaGroupId, or a failed customization read each give null rather
        // than an error. For example, an account user without a group gives Success with
        // customReactions null.
        val customReactions = (accountRepository.getAccountUser() as? Either.First)?.value?.lcaGroupId?.let { groupId ->
            (reactionsCustomizationRepository.getCustomReactions(groupId, request.maxAge) as? Either.First)?.value
        }
        return Response.Success(reactions, customReactions)
    }

    /**
     * maxAge defaults to Duration.ZERO and is passed to both the reactions read and the custom
     * reactions read.
     */
    data class Request(
        val targetCollection: Reactions.TargetCollection,
        val targetId: String,
        val maxAge: Duration = Duration.ZERO,
    )

    sealed class Response {
        data class Success(val reactions: Reactions, val customReactions: CustomReactions?) : Response()
        data class Failure(val error: M360Error) : Response()
        data object Disabled : Response()
    }
}
