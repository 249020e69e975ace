/*
 * Adapts the forum API's mention endpoints to MentionRepository. getSuggestion sends the typed
 * word with the context's target, collection and course, and converts every returned suggestion to
 * its model. getBetterGroupDisabledMentions asks the server for a better group for the given
 * mentions, or skips the call when there is nothing to check. It also collects the ids of
 * mentioned users and groups that the server flags as disabled. Collection types are converted
 * with toApi before being sent.
 */
package com.m360.mobile.forum.data

import com.m360.mobile.forum.core.boundary.MentionRepository
import com.m360.mobile.forum.core.entity.BetterGroupUpdate
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.forum.core.entity.Suggestion
import com.m360.mobile.forum.core.entity.SuggestionContext
import com.m360.mobile.forum.data.api.ForumApi
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.toId

internal class ApiMentionRepository(private val forumApi: ForumApi) : MentionRepository {
    /**
     * The outer map works on the successful result, and the inner map converts each element of the
     * returned list.
     */
    override suspend fun getSuggestion(word: String, suggestionContext: SuggestionContext) =
        forumApi.getSuggestions(
            string = word,
            targetId = suggestionContext.targetId,
            targetCollection = suggestionContext.targetCollection.toApi(),
            course = suggestionContext.courseId,
        ).map { it.map { apiSuggestion -> apiSuggestion.toModel() } }

    override suspend fun getBetterGroupDisabledMentions(
        currentBestGroup: Id<Group>?,
        updateBestGroup: Boolean,
        userMentionIds: List<String>,
        groupMentionIds: List<String>,
        pathSessionId: String?,
        targetId: String,
        targetCollection: PostCollectionType
    ): Either<BetterGroupUpdate, Throwable> {
        // This early return ignores currentBestGroup and updateBestGroup, so a default
        // BetterGroupUpdate comes back even when an update was requested.
        if (userMentionIds.isEmpty() && groupMentionIds.isEmpty()) {
            // Do not use useless endpoint for nothing.
            return Success(BetterGroupUpdate())
        }
        return forumApi
            .getBetterGroup(
                currentBestGroup?.raw,
                updateBestGroup,
                userMentionIds,
                groupMentionIds,
                pathSessionId,
                targetId,
                targetCollection.toApi()
            )
            .map {
                // Only entries flagged disabled are kept, and group and user ids go into one set.
                // For example, disabled group g1 plus disabled users u1 and u1 give {g1, u1}.
                val unmentionableElementsIds = it.groups.filter { group -> group.disabled }.map { it._id } +
                        it.users.filter { user -> user.disabled }.map { it._id }
                // betterGroup becomes a typed Id only when the server sent one, and stays null
                // otherwise.
                BetterGroupUpdate(it.betterGroup?.toId(), unmentionableElementsIds.toSet())
            }
    }
}
