/*
 * Renders one forum post: the author, a message with mentions, an optional attached image, the
 * date, the like state, and reply and report actions. bind fills each part through small private
 * helpers and wires every control to the Listener, which receives post, user or media ids rather
 * than views. When the listener is null, taps are ignored. Because holders are recycled, every
 * click and like listener is replaced on each bind so it captures the current post.
 */
package com.m360.android.forum.ui.forum.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.m360.android.forum.R
import com.m360.android.forum.ui.forum.view.LikeView
import com.m360.android.forum.ui.mentions.OnMentionClickListener
import com.m360.android.forum.ui.mentions.PostContentBinder
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.ui.forum.model.ForumItemUiModel
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.setImage

class PostViewHolder(itemView: View, private val listener: Listener?) : ForumViewHolder(itemView) {

    /**
     * Backed directly by the divider's visibility, with no field of its own. bind never touches
     * it, so the value persists across recycling until it is set again.
     */
    var isDividerVisible: Boolean
        get() = dividerView.isVisible
        set(value) {
            dividerView.isVisible = value
        }

    private val dividerView = itemView.findViewById<View>(R.id.divider)
    private val authorImageView = itemView.findViewById<ImageView>(R.id.authorImage)
    private val authorNameView = itemView.findViewById<TextView>(R.id.authorName)
    private val messageView = itemView.findViewById<TextView>(R.id.message)
    private val linkedMediaView = itemView.findViewById<ImageView>(R.id.linkedMedia)
    private val postDateView = itemView.findViewById<TextView>(R.id.postDate)
    private val replyView = itemView.findViewById<View>(R.id.reply)
    private val likeView = itemView.findViewById<LikeView>(R.id.like)
    private val reportView = itemView.findViewById<View>(R.id.report)

    fun bind(post: ForumItemUiModel.Post) {

        bindAuthor(post.author)

        // A new binder is created for each bind, and the listener also acts as its mention click
        // handler because Listener extends OnMentionClickListener.
        PostContentBinder().bind(messageView, post.body, listener)
        bindAttachment(post)
        postDateView.text = post.postDateText

        replyView.setOnClickListener { listener?.onReplyClick(post.id) }

        bindLikes(post)

        reportView.setOnClickListener { listener?.onReportPostClick(post.id) }
    }

    private fun bindAuthor(author: ForumItemUiModel.Author) {
        authorImageView.setImage(author.image)
        // The avatar and the name both open the same user, passing the raw string id.
        authorImageView.setOnClickListener { listener?.onUserClick(author.id.raw) }
        authorNameView.text = author.name
        authorNameView.setOnClickListener { listener?.onUserClick(author.id.raw) }
    }

    private fun bindAttachment(post: ForumItemUiModel.Post) {
        // The image view is shown only when the post has an attachment id, so the click handler
        // below can be reached only in that case.
        linkedMediaView.isVisible = post.attachmentId != null
        linkedMediaView.setImage(post.attachmentImage)
        linkedMediaView.setOnClickListener { listener?.onMediaClick(post.attachmentId!!) }
        // This runs on every bind where the image is still missing, so rebinding before the media
        // arrives asks for it again.
        if (post.attachmentId != null && post.attachmentImage == null) {
            // Request the missing media outside of the current binding pass
            linkedMediaView.post { listener?.onMediaNeededForPost(post.id) }
        }
    }

    private fun bindLikes(post: ForumItemUiModel.Post) {
        likeView.liked = post.liked
        likeView.likeCount = post.likeCount
        likeView.listener = createLikeListener(post)
        // Returns true to consume the long press only when a listener exists; otherwise, false
        // leaves the event unhandled.
        likeView.setOnLongClickListener {
            if (listener != null) {
                listener.onLikeLongClick(post.likingUserIds)
                true
            } else {
                false
            }
        }
    }

    /**
     * A fresh listener for each bind ties like and unlike taps to this post's id.
     */
    private fun createLikeListener(post: ForumItemUiModel.Post) = object : LikeView.Listener {
        override fun onLike() {
            listener?.onPostLike(post.id)
        }

        override fun onUnlike() {
            listener?.onPostUnlike(post.id)
        }
    }

    interface Listener : OnMentionClickListener {

        fun onMediaClick(mediaId: Id<Media>)
        fun onUserClick(userId: String)
        fun onMediaNeededForPost(postId: Id<Post>)
        fun onPostLike(postId: Id<Post>)
        fun onPostUnlike(postId: Id<Post>)
        fun onLikeLongClick(likingUserIds: List<Id<User>>)
        fun onReplyClick(postId: Id<Post>)
        fun onReportPostClick(postId: Id<Post>)

    }

    companion object {

        fun create(parent: ViewGroup, listener: Listener?): PostViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.view_forum_post,
                parent,
                false
            )
            return PostViewHolder(view, listener)
        }

    }

}
