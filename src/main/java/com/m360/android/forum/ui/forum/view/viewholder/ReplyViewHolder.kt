/*
 * Binds one forum reply into a recycled list row: the author's avatar and name, a message body
 * that supports mentions, an optional attached image, the post date and the like state. Every user
 * action is passed to the optional Listener along with the relevant id. Nothing is handled in the
 * row itself, so with a null listener every tap does nothing. The views are looked up once and
 * reused, and each bind call replaces all click handlers so they point at the new reply.
 */
package com.m360.android.forum.ui.forum.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.m360.android.forum.R
import com.m360.android.forum.ui.forum.view.LikeView
import com.m360.android.forum.ui.mentions.OnMentionClickListener
import com.m360.android.forum.ui.mentions.PostContentBinder
import com.m360.mobile.forum.core.entity.Reply
import com.m360.mobile.forum.ui.forum.model.ForumItemUiModel
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.setImage

/**
 * A [ForumViewHolder] for a [ForumItemUiModel.Reply].
 */
open class ReplyViewHolder(
    itemView: View,
    private val listener: Listener?,
) : ForumViewHolder(itemView) {

    /**
     * These views are looked up once, when the holder is built, and every bind reuses them; the
     * inflated layout must contain each of these ids.
     */
    private val authorImageView = itemView.findViewById<ImageView>(R.id.authorImage)
    private val authorNameView = itemView.findViewById<TextView>(R.id.authorName)
    private val messageView = itemView.findViewById<TextView>(R.id.message)
    private val linkedMediaView = itemView.findViewById<ImageView>(R.id.linkedMedia)
    private val postDateView = itemView.findViewById<TextView>(R.id.postDate)
    private val likeView = itemView.findViewById<LikeView>(R.id.like)
    private val reportView = itemView.findViewById<View>(R.id.report)

    /**
     * Binds [reply] data.
     */
    fun bind(reply: ForumItemUiModel.Reply) {
        bindAuthor(reply.author)
        // A new PostContentBinder is created on every bind; it renders the body and sends mention
        // taps to listener, which is also an OnMentionClickListener.
        PostContentBinder().bind(messageView, reply.body, listener)
        bindAttachment(reply)
        postDateView.text = reply.postDateText
        bindLikes(reply)
        reportView.setOnClickListener { listener?.onReportReplyClick(reply.id) }
    }

    private fun bindAuthor(author: ForumItemUiModel.Author) {
        authorImageView.setImage(author.image)
        // The avatar and the name open the same user, and both pass the raw id string rather than
        // the typed Id.
        authorImageView.setOnClickListener { listener?.onUserClick(author.id.raw) }
        authorNameView.text = author.name
        authorNameView.setOnClickListener { listener?.onUserClick(author.id.raw) }
    }

    private fun bindAttachment(reply: ForumItemUiModel.Reply) {
        // The image view is shown only when the reply has an attachment id; otherwise it is GONE
        // and takes no space.
        linkedMediaView.isVisible = reply.attachmentId != null
        linkedMediaView.isGone = reply.attachmentId == null
        linkedMediaView.setImage(reply.attachmentImage)
        // The !! holds because a GONE view receives no clicks, so this handler only fires when
        // attachmentId is non-null.
        linkedMediaView.setOnClickListener { listener?.onMediaClick(reply.attachmentId!!) }
        // When the attachment id is known but its image is not loaded yet, the row asks the
        // listener to fetch it; post runs that request later on the view's message queue instead
        // of during the bind.
        if (reply.attachmentId != null && reply.attachmentImage == null) {
            linkedMediaView.post {
                listener?.onMediaNeededForReply(reply.id)
            }
        }
    }

    private fun bindLikes(reply: ForumItemUiModel.Reply) {
        likeView.liked = reply.liked
        likeView.likeCount = reply.likeCount
        likeView.listener = createLikeListener(reply)
        // The long click counts as consumed only when a listener exists, because the safe call
        // gives null without one; with no listener, default long-click handling goes ahead.
        likeView.setOnLongClickListener {
            listener?.onLikeLongClick(reply.likingUserIds) != null
        }
    }

    /**
     * A new object is built on each bind and captures this reply, so a recycled LikeView reports
     * the current reply's id rather than a stale one.
     */
    private fun createLikeListener(reply: ForumItemUiModel.Reply) = object : LikeView.Listener {
        override fun onLike() {
            listener?.onReplyLike(reply.id)
        }

        override fun onUnlike() {
            listener?.onReplyUnlike(reply.id)
        }
    }

    companion object {

        fun create(parent: ViewGroup, listener: Listener?): ReplyViewHolder {
            // The view is inflated with attachToRoot false because RecyclerView attaches the item
            // view itself.
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.view_forum_reply, parent, false)
            return ReplyViewHolder(view, listener)
        }
    }

    /**
     * Listener for reply events.
     */
    interface Listener : OnMentionClickListener {

        fun onReplyLike(replyId: Id<Reply>)

        fun onReplyUnlike(replyId: Id<Reply>)

        fun onReportReplyClick(replyId: Id<Reply>)

        fun onMediaClick(mediaId: Id<Media>)

        fun onMediaNeededForReply(replyId: Id<Reply>)

        fun onUserClick(userId: String)

        fun onLikeLongClick(likingUserIds: List<Id<User>>)
    }
}
