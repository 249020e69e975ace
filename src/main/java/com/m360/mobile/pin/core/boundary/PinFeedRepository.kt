package com.m360.mobile.pin.core.boundary

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

interface PinFeedRepository {
    /**
     * The raw id of the post pinned on the group's feed, null when none is.
     */
    suspend fun getPinnedPost(groupId: Id<Group>): Either<String?, Throwable>

    suspend fun unpinPost(postId: String): Either<Unit, Throwable>
}
