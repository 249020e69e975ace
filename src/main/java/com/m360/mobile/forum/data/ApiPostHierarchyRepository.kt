/*
 * Walks reply chains upward by calling getPost on each post's target id until it reaches a post
 * whose target is not another post. getPostWithOriginalTarget keeps the requested post but gives
 * it the root's target. getAnswerable returns the top-level post itself. Each level costs one
 * getPost call, and a failure at any level becomes the overall result through flatMap.
 */
package com.m360.mobile.forum.data

import com.m360.mobile.forum.core.boundary.ForumRepository
import com.m360.mobile.forum.core.boundary.PostHierarchyRepository
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.PostCollectionType.*
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success

class ApiPostHierarchyRepository(private val forumRepository: ForumRepository) : PostHierarchyRepository {
    /**
     * Example: post A targets post B, and B targets course C, so A is returned with target C.
     */
    override suspend fun getPostWithOriginalTarget(postId: Id<Post>): Either<Post, Throwable> = forumRepository.getPost(postId)
        .flatMap { post ->
            when (post.target.collectionType) {
                Users, Questions, Medias, Sheets, Polls, ProgramSession,
                PathSessions, Courses, Groups, LearningNeeds, Responses, Projects,
                -> Success(post)

                // The target id is reused as a post id because this target is itself a post.
                Posts -> getPostWithOriginalTarget(Id(post.target.id.raw))
                    .map { parentPost -> post.copy(target = parentPost.target) }
            }
        }

    override suspend fun getAnswerable(postId: Id<Post>): Either<Post, Throwable> = forumRepository.getPost(postId)
        .flatMap {
            when (it.target.collectionType) {
                Users, Questions, Medias, Sheets, Polls, ProgramSession,
                PathSessions, Courses, Groups, LearningNeeds, Responses, Projects,
                -> Success(it)

                // Here the parent itself is returned, so the chain A to B to a course yields B.
                Posts -> getAnswerable(Id(it.target.id.raw))
            }
        }
}
