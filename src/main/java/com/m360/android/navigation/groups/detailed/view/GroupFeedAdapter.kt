/*
 * Combines an optional header row with the rows of a wrapped FeedRecyclerAdapter. While a header
 * is set, position 0 is the header and every other position goes to the feed adapter minus that
 * offset. The header binds the group's images, name, members and message; links in the message
 * open through the media viewer launcher, and member and close clicks go to the Listener.
 */
package com.m360.android.navigation.groups.detailed.view

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.R
import com.m360.android.design.user.UserAvatarsView
import com.m360.android.feed.ui.view.adapter.FeedRecyclerAdapter
import com.m360.android.navigation.groups.detailed.model.GroupDetailUiModel
import com.m360.android.richtext.MediaViewerLauncher
import com.m360.mobile.util.ui.setImage

/**
 * The group's header row followed by the rows of its feed. The links of the group's message open
 * through the media viewer launcher.
 */
class GroupFeedAdapter(
    val feedAdapter: FeedRecyclerAdapter,
    private val listener: Listener,
    private val mediaViewerLauncher: MediaViewerLauncher,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onMembersClick(groupId: String)
        fun onMessageDismiss()
    }

    /**
     * Null until a header is set, and set back to null after an error.
     */
    private var header: GroupDetailUiModel.Content? = null

    /**
     * Only whole-set changes of the feed are relayed, each one as a whole-set change of this
     * adapter; the RecyclerView observes only this adapter, so new feed rows reach the screen this
     * way.
     */
    init {
        // The feed's own changes are passed on, shifted below the header.
        feedAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
        })
    }

    fun setHeader(header: GroupDetailUiModel.Content?) {
        this.header = header
        // The whole list is redrawn, because adding or removing the header shifts every feed
        // position.
        notifyDataSetChanged()
    }

    private val headerCount get() = if (header != null) 1 else 0

    /**
     * For example, a header with 10 feed rows gives 11, and no header with an empty feed gives 0.
     */
    override fun getItemCount(): Int = headerCount + feedAdapter.itemCount

    /**
     * With a header, position 0 is VIEW_TYPE_HEADER and position 3 asks the feed for its row 2;
     * without a header, positions map one to one.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < headerCount) VIEW_TYPE_HEADER else feedAdapter.getItemViewType(position - headerCount)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_HEADER) {
            HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_group_header, parent, false))
        } else {
            feedAdapter.onCreateViewHolder(parent, viewType)
        }

    /**
     * The header is bound only when both a header holder and a header exist; otherwise the row
     * goes to the feed adapter at the shifted position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val header = header
        if (holder is HeaderViewHolder && header != null) {
            holder.bind(header)
        } else {
            feedAdapter.onBindViewHolder(holder, position - headerCount)
        }
    }

    private inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageView: ImageView = view.findViewById(R.id.groupImage)
        private val logoView: ImageView = view.findViewById(R.id.groupLogo)
        private val nameView: TextView = view.findViewById(R.id.groupName)
        private val membersCountView: TextView = view.findViewById(R.id.groupMembersCount)
        private val avatarsView: UserAvatarsView = view.findViewById(R.id.groupMembers)
        private val messageContainer: View = view.findViewById(R.id.groupMessageContainer)
        private val messageView: TextView = view.findViewById(R.id.groupMessage)
        private val messageCloseView: View = view.findViewById(R.id.groupMessageClose)

        fun bind(uiModel: GroupDetailUiModel.Content) {
            imageView.setImage(uiModel.image)
            logoView.setImage(uiModel.logo)
            nameView.text = uiModel.name
            membersCountView.text = uiModel.membersCount
            avatarsView.setAvatars(uiModel.memberPortraits)
            // The listeners are set again on each bind, so they carry the current group id.
            val membersClick = View.OnClickListener { listener.onMembersClick(uiModel.groupId) }
            membersCountView.setOnClickListener(membersClick)
            avatarsView.setOnClickListener(membersClick)
            messageContainer.isVisible = uiModel.message != null
            // The text is replaced only when there is a message; with no message the container is
            // hidden instead.
            uiModel.message?.let { messageView.text = linkify(it) }
            messageView.movementMethod = LinkMovementMethod.getInstance()
            messageCloseView.setOnClickListener { listener.onMessageDismiss() }
        }

        private fun linkify(html: String): CharSequence {
            // fromHtml returns a Spanned, and copying it into a SpannableString is what allows
            // spans to be removed and added.
            val spannable = SpannableString(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT))
            // getSpans returns an array built before the loop, so swapping spans inside the loop
            // does not change what is iterated.
            spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
                val start = spannable.getSpanStart(span)
                val end = spannable.getSpanEnd(span)
                // The URLSpan is removed so its own link handling does not run, and the new span
                // covers the same range: a link over characters 5 to 12 stays clickable over
                // characters 5 to 12.
                spannable.removeSpan(span)
                spannable.setSpan(object : ClickableSpan() {
                    // The original span's url is opened through the launcher, using the context of
                    // the clicked view.
                    override fun onClick(widget: View) = mediaViewerLauncher.launchUrl(widget.context, span.url)
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }
    }

    private companion object {
        /**
         * Reserved for the header row. If the feed adapter used this value as a view type, its
         * rows would be created and bound as headers.
         */
        const val VIEW_TYPE_HEADER = -1
    }
}
