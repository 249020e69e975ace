/*
 * Implements the pin repository by delegating to PinFeedApi, passing the group's raw id and
 * reducing the API answer to its postId, which stays null when no post is pinned.
 */
package com.m360.mobile.pin.data

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.pin.core.boundary.PinFeedRepository
import com.m360.mobile.pin.data.api.PinFeedApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

class ApiPinFeedRepository(
    private val pinFeedApi: PinFeedApi,
) : PinFeedRepository {

    override suspend fun getPinnedPost(groupId: Id<Group>): Either<String?, Throwable> =
        pinFeedApi.getPinnedPost(groupId.raw).mapFirst { it.postId }

    override suspend fun unpinPost(postId: String): Either<Unit, Throwable> =
        pinFeedApi.unpinPost(postId)
}
