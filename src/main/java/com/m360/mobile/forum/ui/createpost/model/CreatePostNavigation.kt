/*
 * Navigation results for the two publish outcomes, a new post or a reply. Each carries the
 * published content, its mentions and an optional media attachment id.
 */
package com.m360.mobile.forum.ui.createpost.model

import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.forum.core.entity.Mention
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.Reply
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Id

sealed class CreatePostNavigation : Navigation() {
  /**
   * Group name and pin state travel with a new post only.
   */
  data class PostPublished(
    val postId: Id<Post>,
    val content: String,
    val mentions: List<Mention>,
    val attachmentId: Id<Media>?,
    val groupName: String,
    val isPinned: Boolean,
  ) : CreatePostNavigation()

  /**
   * Identifies both the reply and the post it answers.
   */
  data class ReplyPublished(
    val repliedPostId: Id<Post>,
    val replyId: Id<Reply>,
    val content: String,
    val mentions: List<Mention>,
    val attachmentId: Id<Media>?,
  ) : CreatePostNavigation()
}
