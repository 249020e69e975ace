/*
 * Renders one feed post inside a recycled list row and turns taps on its parts into calls on a
 * single optional Listener. The companion create inflates the post layout and builds the holder.
 * The constructor then looks up each child view once and wraps sub-areas in component holders that
 * share the same listener. Each bind call rewrites visibility, text, images and click handlers
 * area by area from the given model, so a reused row shows the new post. Click handlers capture
 * the model from that bind call and hand this holder back to the listener; with a null listener,
 * taps do nothing.
 */
package com.m360.android.feed.ui.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import com.m360.android.feed.R
import com.m360.android.feed.ui.view.viewholder.component.AuthorViewHolder
import com.m360.android.feed.ui.view.viewholder.component.CourseElementPreviewViewHolder
import com.m360.android.feed.ui.view.viewholder.component.LastReplyViewHolder
import com.m360.android.feed.ui.view.viewholder.component.LikeToggleBinder
import com.m360.android.forum.ui.mentions.OnMentionClickListener
import com.m360.android.forum.ui.mentions.PostContentBinder
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.feed.ui.model.PostFeedItemUiModel
import com.m360.mobile.feed.ui.model.component.CourseElementPreviewUiModel
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.SimpleMedia
import com.m360.mobile.media.ui.image.MediaThumbnailFactory
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.setImage

/**
 * The listener may be null, and every callback goes through a safe call on it, so the row can be
 * shown without reacting to taps.
 */
class PostFeedItemViewHolder(
    itemView: View,
    private val listener: Listener?,
    private val mediaThumbnailFactory: MediaThumbnailFactory,
) : RecyclerView.ViewHolder(itemView) {

    private val pinnedContainer: View = itemView.findViewById(R.id.pinnedContainer)

    /**
     * The author area receives the same listener, which works because Listener extends
     * AuthorViewHolder.OnAuthorClickListener.
     */
    private val authorViewHolder: AuthorViewHolder =
        AuthorViewHolder(itemView.findViewById(R.id.author_layout), listener)

    private val textView: TextView = itemView.findViewById(R.id.text)
    private val attachmentImageView: ImageView = itemView.findViewById(R.id.attachmentImage)
    private val courseElementPreviewViewHolder =
        CourseElementPreviewViewHolder(itemView.findViewById(R.id.courseElementPreview))
    private val previewsContainer: ViewGroup = itemView.findViewById(R.id.previews)
    private val likeToggle = itemView.findViewById<ToggleButton>(R.id.like)
    /**
     * One binder per holder is reused on every bind; it gets the listener because Listener extends
     * LikeToggleBinder.OnLikeListener.
     */
    private val likeToggleBinder = LikeToggleBinder(listener)

    private val replyCount = itemView.findViewById<TextView>(R.id.comment)
    /**
     * The same listener object is passed for two separate constructor parameters of the last-reply
     * holder.
     */
    private val lastReplyViewHolder = LastReplyViewHolder(
        itemView.findViewById(R.id.lastReply),
        mediaThumbnailFactory,
        listener,
        listener,
    )

    private val seeRepliesView = itemView.findViewById<TextView>(R.id.seeReplies)

    private val actionButton = itemView.findViewById<View>(R.id.actionButton)

    /**
     * Must be called on every reuse of the row. Each area is rebound unconditionally, so values
     * and handlers from the post shown before are replaced. A fresh PostContentBinder is created
     * per call for the text.
     */
    fun bind(uiModel: PostFeedItemUiModel) {
        pinnedContainer.visibility = if (uiModel.isPinned) VISIBLE else GONE
        bindAuthor(uiModel)
        PostContentBinder().bind(textView, uiModel.content, listener)
        bindAttachment(uiModel.attachment)
        bindCourseElementPreview(uiModel.courseElementPreview)
        bindPreviews(uiModel.previews)
        likeToggleBinder.bindLikeToggle(likeToggle, uiModel.likeToggleData)
        bindActionButton(uiModel)
        bindReplyCount(uiModel)
        bindLastReply(uiModel)
        bindSeeReplies(uiModel)
    }

    private fun bindAuthor(uiModel: PostFeedItemUiModel) {
        authorViewHolder.bind(uiModel.author)
        authorViewHolder.setTargetNameOnClickListener(
            getTargetClickListener(uiModel.targetId, uiModel.targetType),
        )
    }

    /**
     * Maps the kind of collection the post was made in to a tap handler for its name. Users,
     * ProgramSession and Courses convert the raw id string with toId, while Groups forwards the
     * string as is. A null type or any other type yields null, which is what the author holder
     * receives.
     */
    private fun getTargetClickListener(targetId: String, targetType: PostCollectionType?): View.OnClickListener? {
        return when (targetType) {
            PostCollectionType.Users ->
                View.OnClickListener { listener?.onUserClicked(this, targetId.toId()) }

            PostCollectionType.ProgramSession ->
                View.OnClickListener { listener?.onProgramClicked(this, targetId.toId()) }

            PostCollectionType.Courses ->
                View.OnClickListener { listener?.onCourseClicked(this, targetId.toId()) }

            PostCollectionType.Groups ->
                View.OnClickListener { listener?.onGroupClicked(this, targetId) }

            else -> null
        }
    }

    /**
     * A null media hides the image and skips loading and the click handler. Otherwise the
     * thumbnail comes from the shared factory, and a tap reports the media id.
     */
    private fun bindAttachment(media: SimpleMedia?) {
        attachmentImageView.visibility = if (media == null) {
            GONE
        } else {
            VISIBLE
        }
        if (media != null) {
            val thumbnail = mediaThumbnailFactory.getThumbnail(media)
            attachmentImageView.setImage(thumbnail)
            attachmentImageView.setOnClickListener { listener?.onMediaClicked(this, media.id) }
        }
    }

    /**
     * Visibility and both click handlers are set even when the preview is null. This way a
     * recycled row gets null handlers instead of keeping ones that point at an older post's
     * element.
     */
    private fun bindCourseElementPreview(uiModel: CourseElementPreviewUiModel?) {
        courseElementPreviewViewHolder.view.visibility = if (uiModel == null) GONE else VISIBLE
        uiModel?.let(courseElementPreviewViewHolder::bind)
        bindCourseElementPreviewClickListener(uiModel)
        bindCourseElementPreviewReactionRecapClickListener(uiModel)
    }

    private fun bindCourseElementPreviewClickListener(uiModel: CourseElementPreviewUiModel?) {
        // The handler is null exactly when the preview model is null. Otherwise it forwards the
        // element, type, course and program ids captured from this model.
        val clickListener = uiModel?.let {
            View.OnClickListener {
                listener?.onCourseElementClicked(
                    this,
                    uiModel.courseElementId,
                    uiModel.courseElementType,
                    uiModel.courseId,
                    uiModel.programId,
                )
            }
        }
        courseElementPreviewViewHolder.view.setOnClickListener(clickListener)
    }

    /**
     * The reactions recap gets a handler only when the preview exists and its reactionsCount is
     * non-null. For example, a preview whose reactionsCount is null passes null here, because
     * takeIf drops the otherwise built handler.
     */
    private fun bindCourseElementPreviewReactionRecapClickListener(uiModel: CourseElementPreviewUiModel?) {
        val clickListener = uiModel?.let {
            View.OnClickListener { listener?.onReactionsRecapClick(uiModel.courseElementId, uiModel.courseElementType) }
        }
        courseElementPreviewViewHolder.setOnReactionsRecapClickListener(
            clickListener.takeIf {
                uiModel?.reactionsCount != null
            },
        )
    }

    /**
     * Views are removed before adding; without this, a recycled row would keep the previous post's
     * previews and append the new ones after them. An empty list hides the container.
     */
    private fun bindPreviews(previewUiModels: List<PostFeedItemUiModel.PreviewUiModel>) {
        previewsContainer.removeAllViews()
        previewsContainer.visibility = if (previewUiModels.isEmpty()) GONE else VISIBLE
        previewUiModels.forEach {
            addPreviewView(it)
        }
    }

    /**
     * Inflates with attachToRoot false so the layout params come from the container, then adds the
     * view explicitly. For Course, Path and Program previews, previewId is converted with toId. A
     * Website preview passes it unchanged as the URL, and any other preview type ignores the tap.
     */
    private fun addPreviewView(uiModel: PostFeedItemUiModel.PreviewUiModel) {
        val view = LayoutInflater.from(previewsContainer.context)
            .inflate(R.layout.view_feed_item_preview, previewsContainer, false)
        view.findViewById<ImageView>(R.id.image).setImage(uiModel.image)
        view.findViewById<TextView>(R.id.text).text = uiModel.text
        view.setOnClickListener {
            when (uiModel.previewType) {
                PostFeedItemUiModel.PreviewType.Course -> listener?.onCourseClicked(this, uiModel.previewId.toId())
                PostFeedItemUiModel.PreviewType.Path -> listener?.onPathClicked(this, uiModel.previewId.toId())
                PostFeedItemUiModel.PreviewType.Program -> listener?.onProgramClicked(this, uiModel.previewId.toId())
                PostFeedItemUiModel.PreviewType.Website -> listener?.onWebsitePreviewClicked(uiModel.previewId)
                else -> Unit
            }
        }
        previewsContainer.addView(view)
    }

    /**
     * Tapping the reply count always opens comments with isReplyMode false.
     */
    private fun bindReplyCount(uiModel: PostFeedItemUiModel) {
        replyCount.text = uiModel.replyCount
        replyCount.setOnClickListener(getCommentClickListener(uiModel, false))
    }

    /**
     * Tapping the last reply always opens comments with isReplyMode true. The handler is set even
     * when the last reply is hidden.
     */
    private fun bindLastReply(uiModel: PostFeedItemUiModel) {
        lastReplyViewHolder.view.visibility = if (uiModel.lastReply == null) GONE else VISIBLE
        uiModel.lastReply?.let {
            lastReplyViewHolder.bind(it)
        }
        lastReplyViewHolder.setOnCommentClickListener(getCommentClickListener(uiModel, true))
    }

    /**
     * The mode is the negation of seeRepliesHasResponse. For example, when it is true the tap
     * passes isReplyMode false, and when false it passes true.
     */
    private fun bindSeeReplies(uiModel: PostFeedItemUiModel) {
        seeRepliesView.text = uiModel.seeRepliesText
        seeRepliesView.setOnClickListener(getCommentClickListener(uiModel, !uiModel.seeRepliesHasResponse))
    }

    /**
     * Shared by the three reply-related views. They differ only in isReplyMode, while target id,
     * target type and post id come from the captured model.
     */
    private fun getCommentClickListener(uiModel: PostFeedItemUiModel, isReplyMode: Boolean): View.OnClickListener {
        return View.OnClickListener {
            listener?.onCommentClicked(
                this,
                uiModel.targetId,
                uiModel.targetType,
                uiModel.postId,
                isReplyMode,
            )
        }
    }

    /**
     * Reports the post id of the model bound last, since each bind replaces this handler.
     */
    private fun bindActionButton(uiModel: PostFeedItemUiModel) {
        actionButton.setOnClickListener { listener?.onActionsClicked(this, uiModel.postId) }
    }

    companion object {
        /**
         * Inflates the post layout against the parent without attaching it, since RecyclerView
         * attaches item views itself.
         */
        fun create(parent: ViewGroup, listener: Listener?, mediaThumbnailFactory: MediaThumbnailFactory): PostFeedItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_feed_item_post, parent, false)
            return PostFeedItemViewHolder(view, listener, mediaThumbnailFactory)
        }
    }

    /**
     * Gathers every callback the row and its component holders need, so that one object can be
     * passed to all of them. Most callbacks receive the holder that raised them.
     */
    interface Listener :
        LikeToggleBinder.OnLikeListener,
        OnMentionClickListener,
        AuthorViewHolder.OnAuthorClickListener {

        fun onReactionsRecapClick(elementId: Id<CourseElement>, courseElementType: CourseElement.Type)
        fun onCourseElementClicked(
            postFeedItemViewHolder: PostFeedItemViewHolder,
            elementId: Id<CourseElement>,
            elementType: CourseElement.Type,
            courseId: Id<Course>,
            programId: Id<ProgramSession>,
        )
        fun onCourseClicked(postFeedItemViewHolder: PostFeedItemViewHolder, courseId: Id<Course>)
        fun onPathClicked(postFeedItemViewHolder: PostFeedItemViewHolder, pathId: Id<Path>)
        fun onProgramClicked(postFeedItemViewHolder: PostFeedItemViewHolder, programId: Id<ProgramSession>)
        fun onWebsitePreviewClicked(websiteUrl: String)
        fun onMediaClicked(postFeedItemViewHolder: PostFeedItemViewHolder, mediaId: Id<Media>)
        fun onCommentClicked(
            postFeedItemViewHolder: PostFeedItemViewHolder,
            elementId: String,
            type: PostCollectionType?,
            highlightedPostId: String,
            isReplyMode: Boolean,
        )

        fun onActionsClicked(postFeedItemViewHolder: PostFeedItemViewHolder, postId: String)
        fun onGroupClicked(postFeedItemViewHolder: PostFeedItemViewHolder, groupId: String)

        fun onUserClicked(postFeedItemViewHolder: PostFeedItemViewHolder, userId: Id<User>)
    }
}
