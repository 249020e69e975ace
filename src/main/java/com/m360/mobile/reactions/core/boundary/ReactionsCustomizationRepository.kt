/*
 * Declares how a group's custom reactions are fetched, with the outcome carried in an Either
 * instead of thrown.
 */
package com.m360.mobile.reactions.core.boundary

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.reactions.core.entity.CustomReactions
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

interface ReactionsCustomizationRepository {
    /**
     * The caller passes freshness as the allowed data age.
     */
    suspend fun getCustomReactions(
        groupId: Id<Group>,
        freshness: Duration,
    ): Either<CustomReactions, Throwable>
}
