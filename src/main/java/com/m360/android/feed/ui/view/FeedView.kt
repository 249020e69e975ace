/*
 * Binds the feed's model to views the host owns. Each setUiModel call updates the refresh
 * indicator, rows, placeholder, banner, actions sheet and pin dialog. The latest model is kept so
 * the scroll listener can ask for the next page only when nothing is loading. Events from the
 * list, the placeholder, the banner, the sheet and the dialog all go to one Listener. The sheet
 * and the dialog are keyed by post id, so resending the same model does not open them twice.
 * setListener should come before models arrive, since a sheet takes the listener that is set when
 * it is created.
 */
package com.m360.android.feed.ui.view

import android.app.AlertDialog
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.m360.android.R
import com.m360.android.design.compose.ExtendedBanner
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.list.PlaceholderView
import com.m360.android.feed.ui.view.adapter.FeedRecyclerAdapter
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.feed.ui.model.FeedUiModel

/**
 * Shows a feed in the views of its host: the list with pull-to-refresh and loading of the next
 * page at its end, the placeholder of an empty or failed feed, the banner message, the actions
 * sheet of a post and the pin confirmation.
 */
class FeedView(
    private val feedAdapter: FeedRecyclerAdapter,
    private val swipeRefreshLayout: SwipeRefreshLayout,
    private val recyclerView: RecyclerView,
    private val emptyView: PlaceholderView,
    private val bannerView: ComposeView,
    private val supportFragmentManager: FragmentManager,
) {

    /**
     * The feed's callbacks: the rows' ones plus those of the screen parts.
     */
    interface Listener : FeedRecyclerAdapter.Listener {
        fun onRefresh()
        fun onEndOfFeedReached()
        fun onBannerDismiss()
        fun onPostReport(postId: String)
        fun onPostBlock(postId: String)
        fun onPostPinStateToggle(postId: String, confirmed: Boolean)
        fun onCancelPinConfirmation()
        fun onClosePostActions()
    }

    /**
     * Null until setListener is called; every callback goes through ?., so events before then are
     * dropped.
     */
    private var listener: Listener? = null
    /**
     * Latest model; the scroll listener reads its loading flags.
     */
    private var uiModel: FeedUiModel = FeedUiModel()
    /**
     * Post whose actions sheet was last shown, so a repeated model for the same post does not
     * reopen it.
     */
    private var shownPostActionsId: String? = null
    private var postActionsSheet: PostActionsDialogFragment? = null
    /**
     * Same guard for the pin dialog; the dialog itself is not kept, so a null model clears only
     * this id and leaves an open dialog to its own buttons.
     */
    private var shownPinConfirmationId: String? = null

    init {
        // A layout manager set in XML or by the host is kept; only a missing one is replaced by a
        // vertical LinearLayoutManager.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        recyclerView.adapter = feedAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page is asked for once the last row shows and nothing is loading.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !uiModel.isLoading && !uiModel.isLoadingMore) {
                    // onScrolled can fire several times at the end before a model with
                    // isLoadingMore arrives, so this may be called more than once.
                    listener?.onEndOfFeedReached()
                }
            }
        })
        swipeRefreshLayout.setOnRefreshListener { listener?.onRefresh() }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
        // The adapter gets the same object, since Listener extends the adapter's listener for row
        // clicks.
        feedAdapter.listener = listener
    }

    fun setUiModel(uiModel: FeedUiModel) {
        // Stored first so the scroll listener sees the new loading flags.
        this.uiModel = uiModel
        swipeRefreshLayout.isRefreshing = uiModel.isLoading
        feedAdapter.setItems(uiModel.feed, uiModel.isLoadingMore)
        bindPlaceholder(uiModel)
        bindBanner(uiModel.bannerMessage)
        bindPostActions(uiModel.postActions)
        bindPinConfirmation(uiModel.pinConfirmation)
    }

    private fun bindPlaceholder(uiModel: FeedUiModel) {
        val context = emptyView.context
        when {
            // Rows or a running load hide the placeholder; error is checked before empty, so a
            // failed load with no rows shows the retry placeholder.
            uiModel.feed.isNotEmpty() || uiModel.isLoading -> emptyView.visibility = View.GONE
            uiModel.hasError -> {
                emptyView.visibility = View.VISIBLE
                // Retry calls the same onRefresh as pull-to-refresh.
                emptyView.bind(
                    ErrorUiModel(
                        icon = R.drawable.ic_placeholder_no_connection,
                        title = context.getString(R.string.placeholder_no_connection_title),
                        errorDescription = context.getString(R.string.placeholder_no_connection_description),
                        actionText = context.getString(R.string.try_again),
                        action = { listener?.onRefresh() },
                    ),
                )
            }
            else -> {
                emptyView.visibility = View.VISIBLE
                emptyView.bind(
                    ErrorUiModel(
                        icon = R.drawable.ic_placeholder_no_content,
                        title = context.getString(R.string.placeholder_feed),
                        errorDescription = "",
                        action = null,
                    ),
                )
            }
        }
    }

    private fun bindBanner(message: String?) {
        bannerView.visibility = if (message == null) View.GONE else View.VISIBLE
        // The content is replaced on every call and is empty when there is no message.
        bannerView.setContent {
            if (message != null) {
                M360Theme {
                    ExtendedBanner(
                        messageText = message,
                        onClose = { listener?.onBannerDismiss() },
                    )
                }
            }
        }
    }

    /**
     * The sheet is shown once per post; closing it (or a null model) dismisses it.
     */
    private fun bindPostActions(actions: FeedUiModel.PostActions?) {
        // show() commits later, so a sheet just shown is not yet found by tag: the one shown here is kept too.
        val shown = supportFragmentManager.findFragmentByTag(PostActionsDialogFragment.TAG) as? PostActionsDialogFragment
            ?: postActionsSheet
        // Clearing the id means a later model for the same post shows its sheet again.
        if (actions == null) {
            shownPostActionsId = null
            postActionsSheet = null
            shown?.dismissAllowingStateLoss()
            return
        }
        // Same post with a sheet still present: nothing changes, so two models in a row for one
        // post show one sheet.
        if (shownPostActionsId == actions.postId && shown != null) return
        shownPostActionsId = actions.postId
        // A sheet for a different post is closed before the new one takes its place.
        shown?.dismissAllowingStateLoss()
        postActionsSheet = PostActionsDialogFragment().apply {
            this.actions = actions
            // The sheet copies the listener at creation; a later setListener does not reach a
            // sheet that is already open.
            this.listener = this@FeedView.listener
        }.also { it.show(supportFragmentManager, PostActionsDialogFragment.TAG) }
    }

    private fun bindPinConfirmation(confirmation: FeedUiModel.PinConfirmation?) {
        if (confirmation == null) {
            shownPinConfirmationId = null
            return
        }
        // A repeated confirmation for the same post shows no second dialog.
        if (shownPinConfirmationId == confirmation.postId) return
        shownPinConfirmationId = confirmation.postId
        // Confirm reports confirmed = true; both the cancel button and cancelling the dialog
        // report onCancelPinConfirmation.
        AlertDialog.Builder(recyclerView.context)
            .setTitle(confirmation.title)
            .setMessage(confirmation.message)
            .setPositiveButton(confirmation.confirmText) { _, _ ->
                listener?.onPostPinStateToggle(confirmation.postId, true)
            }
            .setNegativeButton(confirmation.cancelText) { _, _ ->
                listener?.onCancelPinConfirmation()
            }
            .setOnCancelListener { listener?.onCancelPinConfirmation() }
            .show()
    }
}
