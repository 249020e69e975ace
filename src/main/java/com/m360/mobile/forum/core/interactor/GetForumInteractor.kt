package com.m360.mobile.forum.core.interactor

import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

/**
 * Authors across all posts and their replies; the set drops duplicates, and an empty list gives an
 * empty set.
 */
private fun getAllAuthors(posts: List<Post>): Set<Id<User>> {
    return posts.flatMap { getAllAuthors(it) }.toSet()
}

// The post's author followed by the author of each reply.
private fun getAllAuthors(post: Post): List<Id<User>> = listOf(post.authorId) + post.replies.map { it.authorId }
