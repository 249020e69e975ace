/*
 * Says what a like points at: the raw id of a forum post in "posts" or of a reply in "replies".
 */
package com.m360.mobile.reactions.core.entity

import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.Reply
import com.m360.mobile.util.Id

/**
 * A like on a forum post or reply.
 */
object Like {
    /**
     * Each subclass fixes its collection name.
     */
    sealed class Target(val collection: String, val id: String) {
        data class Post(val postId: Id<com.m360.mobile.forum.core.entity.Post>) : Target("posts", postId.raw)
        data class Reply(val replyId: Id<com.m360.mobile.forum.core.entity.Reply>) : Target("replies", replyId.raw)
    }
}
