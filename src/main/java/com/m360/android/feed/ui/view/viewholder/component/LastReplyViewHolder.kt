/*
 * Fills the preview of the latest reply under a post: the author picture and name, the content
 * with clickable mentions, an optional media thumbnail, a like toggle and the date. Likes go to
 * the OnLikeListener through this holder's own LikeToggleBinder. The reply button is not wired in
 * bind, so the owner must attach its handler with setOnCommentClickListener.
 */
package com.m360.android.feed.ui.view.viewholder.component

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.core.view.isVisible

import com.m360.android.feed.R
import com.m360.android.forum.ui.mentions.OnMentionClickListener
import com.m360.android.forum.ui.mentions.PostContentBinder
import com.m360.mobile.feed.ui.model.component.LastReplyUiModel
import com.m360.mobile.media.core.entity.SimpleMedia
import com.m360.mobile.media.ui.image.MediaThumbnailFactory
import com.m360.mobile.util.ui.setImage

class LastReplyViewHolder(
    val view: View,
    private val mediaThumbnailFactory: MediaThumbnailFactory,
    private val onMentionClickListener: OnMentionClickListener?,
    likeListener: LikeToggleBinder.OnLikeListener?
) {
    private val authorImageView: ImageView = view.findViewById(R.id.replyAuthorImage)
    private val authorNameView: TextView = view.findViewById(R.id.replyAuthorName)
    private val contentView: TextView = view.findViewById(R.id.replyContent)
    private val linkedMediaView: ImageView = view.findViewById(R.id.linkedMedia)
    private val likeCountView: ToggleButton = view.findViewById(R.id.replyLikeCount)
    /**
     * This holder keeps its own binder, so like clicks on the reply go to the listener given here
     * and not to the card's listener.
     */
    private val likeToggleBinder = LikeToggleBinder(likeListener)
    private val dateView: TextView = view.findViewById(R.id.replyDate)
    private val replyView: View = view.findViewById(R.id.replyReply)

    fun bind(uiModel: LastReplyUiModel) {

        authorImageView.setImage(uiModel.authorImage)

        authorNameView.text = uiModel.authorName

        // A new PostContentBinder is made for each bind and renders the content with the mention
        // click listener.
        PostContentBinder().bind(contentView, uiModel.content, onMentionClickListener)

        // The thumbnail view is hidden when there is no attachment, and the image is only loaded
        // when one exists.
        linkedMediaView.isVisible = uiModel.attachment != null
        uiModel.attachment?.let { bindAttachment(it) }

        // Unlike the program card, the like data here is passed to the binder directly, without a
        // null check, and the toggle is never hidden.
        likeToggleBinder.bindLikeToggle(likeCountView, uiModel.likeToggleData)

        dateView.text = uiModel.postedAt
    }

    fun setOnCommentClickListener(onCommentClickListener: View.OnClickListener) {
        replyView.setOnClickListener(onCommentClickListener)
    }

    /**
     * The factory turns the attached media into a thumbnail image, which is then loaded into the
     * view.
     */
    private fun bindAttachment(media: SimpleMedia) {
        val thumbnail = mediaThumbnailFactory.getThumbnail(media)
        linkedMediaView.setImage(thumbnail)
    }
}
