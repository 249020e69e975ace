/*
 * Declares two suspending lookups that each resolve a post from its Id, with Throwable as the
 * Either's second type.
 */
package com.m360.mobile.forum.core.boundary

import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

interface PostHierarchyRepository {

    suspend fun getPostWithOriginalTarget(
        postId: Id<Post>,
    ): Either<Post, Throwable>

    suspend fun getAnswerable(
        postId: Id<Post>,
    ): Either<Post, Throwable>
}
