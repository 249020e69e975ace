/*
 * Shows one of four states of a forum highlights model in a vertical LinearLayout: a progress bar,
 * an error view that asks for a refresh, an empty view with the user's avatar and a prompt, or a
 * list of message views with an optional see-comments link. setUiModel sets visibility from the
 * model's type and fills only that state's views. Every click goes through the single nullable
 * ClickListener, so clicks made before one is set are dropped. Message views are reused across
 * updates, and their callbacks report the message's position.
 */
package com.m360.android.design.forumhighlights

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.m360.android.design.R
import com.m360.mobile.design.forumhighlights.ForumHighlightUiModel
import com.m360.mobile.design.forumhighlights.ForumHighlightsUiModel
import com.m360.mobile.util.ui.setImage

/**
 * The forum highlights under a course element: a loader, an error with a retry, an invitation to
 * post when there is no message, or the highlighted messages followed by a "see comments" link.
 */
class ForumHighlightsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * The index passed to the first three callbacks is a position in the most recently bound
     * highlights list.
     */
    interface ClickListener {
        fun replyClicked(index: Int)
        fun likeClicked(index: Int)
        fun authorClicked(index: Int)
        fun seeCommentsClicked()
        fun refreshClicked()
    }

    private var clickListener: ClickListener? = null

    private val loadingView: ProgressBar
    private val errorView: View
    private val emptyView: ForumHighlightsEmptyView
    private val emptyText: TextView
    private val highlightsContainer: LinearLayout
    private val seeCommentsView: TextView

    init {
        orientation = VERTICAL
        // Inflating into this view adds the layout's children here, so the findViewById calls
        // below must come after it.
        inflate(context, R.layout.view_forum_highlights, this)
        loadingView = findViewById(R.id.forumHighlightsLoading)
        errorView = findViewById(R.id.forumHighlightsError)
        emptyView = findViewById(R.id.forumHighlightsEmpty)
        // The prompt text sits inside the empty view, so it is looked up there.
        emptyText = emptyView.findViewById(R.id.seeMore)
        highlightsContainer = findViewById(R.id.forumHighlightsContainer)
        seeCommentsView = findViewById(R.id.forumHighlightsSeeComments)

        errorView.setOnClickListener { clickListener?.refreshClicked() }
        emptyView.setOnClickListener { clickListener?.seeCommentsClicked() }
        seeCommentsView.setOnClickListener { clickListener?.seeCommentsClicked() }
    }

    fun setClickListener(listener: ClickListener?) {
        clickListener = listener
    }

    fun setUiModel(uiModel: ForumHighlightsUiModel) {
        // Each of the four state views is visible only for its own model type.
        loadingView.isVisible = uiModel is ForumHighlightsUiModel.Loading
        errorView.isVisible = uiModel is ForumHighlightsUiModel.Error
        emptyView.isVisible = uiModel is ForumHighlightsUiModel.Empty
        highlightsContainer.isVisible = uiModel is ForumHighlightsUiModel.Content
        // The link needs both content and a non-null text; a null text hides it even while
        // messages are shown.
        seeCommentsView.isVisible = uiModel is ForumHighlightsUiModel.Content && uiModel.seeCommentsText != null

        when (uiModel) {
            is ForumHighlightsUiModel.Empty -> {
                emptyView.avatar.setImage(uiModel.userImage)
                emptyText.text = uiModel.text
            }
            is ForumHighlightsUiModel.Content -> {
                bindHighlights(uiModel.highlights)
                seeCommentsView.text = uiModel.seeCommentsText
            }
            // Loading and error carry no data; their views only need the visibility set above.
            ForumHighlightsUiModel.Loading, ForumHighlightsUiModel.Error -> Unit
        }
    }

    /** Message views are reused; surplus ones are removed. */
    private fun bindHighlights(highlights: List<ForumHighlightUiModel>) {
        // Trims from the end first: with 5 old views and 3 highlights, the last 2 are removed and
        // indexes 0 to 2 are rebound.
        while (highlightsContainer.childCount > highlights.size) {
            highlightsContainer.removeViewAt(highlightsContainer.childCount - 1)
        }
        // Reuses the child at the same index when it is a ForumHighlightView; otherwise inflates
        // one with no parent and appends it.
        highlights.forEachIndexed { index, highlight ->
            val view = highlightsContainer.getChildAt(index) as? ForumHighlightView
                ?: (inflate(context, R.layout.view_forum_highlight_item, null) as ForumHighlightView)
                    .also { highlightsContainer.addView(it) }
            view.bind(highlight)
            // Callbacks are replaced on every bind and capture the current index, so a reused view
            // reports its new position.
            view.replyClicked = { clickListener?.replyClicked(index) }
            view.likeClicked = { clickListener?.likeClicked(index) }
            view.authorClicked = { clickListener?.authorClicked(index) }
        }
    }
}
