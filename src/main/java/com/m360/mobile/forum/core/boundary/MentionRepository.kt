/*
 * Declares the suspending lookups behind mentions: suggestions for a word within a
 * SuggestionContext, and a check over user and group mention ids that can name a better group and
 * mentions to disable.
 */
package com.m360.mobile.forum.core.boundary

import com.m360.mobile.forum.core.entity.BetterGroupUpdate
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.forum.core.entity.Suggestion
import com.m360.mobile.forum.core.entity.SuggestionContext
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

interface MentionRepository {

    /**
     * The result carries a better group Id that may be null, and the set of disabled mentions.
     */
    suspend fun getBetterGroupDisabledMentions(
        currentBestGroup: Id<Group>?,
        updateBestGroup: Boolean,
        userMentionIds: List<String>,
        groupMentionIds: List<String>,
        pathSessionId: String?,
        targetId: String,
        targetCollection: PostCollectionType,
    ): Either<BetterGroupUpdate, Throwable>

    suspend fun getSuggestion(
        word: String,
        suggestionContext: SuggestionContext,
    ): Either<List<Suggestion>, Throwable>

}
