package com.m360.mobile.forum.ui.forum.presenter

import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.Reply
import com.m360.mobile.forum.ui.forum.model.CourseElementContextUiModel
import com.m360.mobile.forum.ui.forum.model.ForumItemUiModel
import com.m360.mobile.util.Id

/**
 * Holds the posts of a forum and which replies of each post are shown, and turns them into the
 * flat list of items the screen displays: the course element header, then each post followed by
 * either an "open replies" row or its visible replies framed by rows for the hidden earlier and
 * later ones.
 */
class ForumListManager {

    private val posts = mutableListOf<ForumItemUiModel.Post>()
    private var courseElementContext: CourseElementContextUiModel? = null

    /** Visible replies of each opened post, as [start, end) indexes in its replies; absent = closed. */
    private val openedReplies = mutableMapOf<Id<Post>, IntRange>()

    private var onForumItemsChange: (List<ForumItemUiModel>, CourseElementContextUiModel?) -> Unit = { _, _ -> }

    fun setOnForumItemsChange(listener: (List<ForumItemUiModel>, CourseElementContextUiModel?) -> Unit) {
        onForumItemsChange = listener
    }

    fun setPosts(list: List<ForumItemUiModel.Post>, activity: CourseElementContextUiModel?) {
        posts.clear()
        posts.addAll(list)
        courseElementContext = activity
        openedReplies.clear()
        notifyChange()
    }

    fun addPost(post: ForumItemUiModel.Post) {
        posts.add(0, post)
        notifyChange()
    }

    fun addReply(postId: Id<Post>, reply: ForumItemUiModel.Reply) {
        val post = posts.firstOrNull { it.id == postId } ?: return
        post.replies.add(reply)
        // The new reply is shown, with the replies already visible before it.
        val start = openedReplies[postId]?.first ?: lastPageStart(post)
        openedReplies[postId] = start until post.replies.size
        notifyChange()
    }

    fun getPostReplyCount(postId: Id<Post>): Int =
        posts.firstOrNull { it.id == postId }?.replies?.size ?: 0

    /** Shows the last page of the post's replies; earlier ones stay behind a "previous" row. */
    fun openRepliesOfPost(postId: Id<Post>) {
        val post = posts.firstOrNull { it.id == postId } ?: return
        openedReplies[postId] = lastPageStart(post) until post.replies.size
        notifyChange()
    }

    /** Opens the replies of the most liked posts that have replies. */
    fun openMostUpVotedPosts() {
        posts
            .filter { it.replies.isNotEmpty() && it.likeCount > 0 }
            .sortedByDescending { it.likeCount }
            .take(MOST_UP_VOTED_POST_COUNT)
            .forEach { post -> openedReplies[post.id] = lastPageStart(post) until post.replies.size }
        notifyChange()
    }

    fun openNext(collapsedNextReplies: ForumItemUiModel.CollapsedNextReplies) {
        val post = posts.firstOrNull { it.id == collapsedNextReplies.postId } ?: return
        val range = openedReplies[post.id] ?: return
        openedReplies[post.id] = range.first until minOf(post.replies.size, range.last + 1 + REPLY_PAGE_SIZE)
        notifyChange()
    }

    fun openPrevious(collapsedPreviousReplies: ForumItemUiModel.CollapsedPreviousReplies) {
        val post = posts.firstOrNull { it.id == collapsedPreviousReplies.postId } ?: return
        val range = openedReplies[post.id] ?: return
        openedReplies[post.id] = maxOf(0, range.first - REPLY_PAGE_SIZE)..range.last
        notifyChange()
    }

    fun likePost(postId: Id<Post>) = updatePost(postId) { if (it.liked) it else it.copy(liked = true, likeCount = it.likeCount + 1) }

    fun unlikePost(postId: Id<Post>) = updatePost(postId) { if (!it.liked) it else it.copy(liked = false, likeCount = maxOf(0, it.likeCount - 1)) }

    fun likeReply(replyId: Id<Reply>) = updateReply(replyId) { if (it.liked) it else it.copy(liked = true, likeCount = it.likeCount + 1) }

    fun unlikeReply(replyId: Id<Reply>) = updateReply(replyId) { if (!it.liked) it else it.copy(liked = false, likeCount = maxOf(0, it.likeCount - 1)) }

    private fun updatePost(postId: Id<Post>, transform: (ForumItemUiModel.Post) -> ForumItemUiModel.Post) {
        val index = posts.indexOfFirst { it.id == postId }
        if (index < 0) return
        posts[index] = transform(posts[index])
        notifyChange()
    }

    private fun updateReply(replyId: Id<Reply>, transform: (ForumItemUiModel.Reply) -> ForumItemUiModel.Reply) {
        posts.forEach { post ->
            val index = post.replies.indexOfFirst { it.id == replyId }
            if (index >= 0) {
                post.replies[index] = transform(post.replies[index])
                notifyChange()
                return
            }
        }
    }

    private fun lastPageStart(post: ForumItemUiModel.Post) = maxOf(0, post.replies.size - REPLY_PAGE_SIZE)

    private fun notifyChange() {
        onForumItemsChange(buildItems(), courseElementContext)
    }

    private fun buildItems(): List<ForumItemUiModel> = buildList {
        courseElementContext?.let { add(ForumItemUiModel.Context(it)) }
        posts.forEach { post ->
            add(post)
            if (post.replies.isEmpty()) return@forEach
            val range = openedReplies[post.id]
            if (range == null) {
                add(ForumItemUiModel.OpenReplies(post))
                return@forEach
            }
            val replies = post.replies.toList()
            val start = range.first.coerceIn(0, replies.size)
            val end = (range.last + 1).coerceIn(start, replies.size)
            if (start > 0) add(ForumItemUiModel.CollapsedPreviousReplies(post.id, replies.subList(0, start)))
            addAll(replies.subList(start, end))
            if (end < replies.size) add(ForumItemUiModel.CollapsedNextReplies(post.id, replies.subList(end, replies.size)))
        }
    }

    private companion object {
        const val REPLY_PAGE_SIZE = 3
        const val MOST_UP_VOTED_POST_COUNT = 3
    }
}
