/*
 * Shows a group page. The presenter pushes header states into setUiModel and feed states into
 * setFeedUiModel, and the activity hands them to GroupFeedAdapter and FeedView. The list shows
 * GroupFeedAdapter, which puts the header row above the wrapped feed rows and reports header
 * clicks through its Listener. Dagger fills the annotated fields, while the media viewer navigator
 * comes from Koin.
 */
package com.m360.android.navigation.groups.detailed.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.m360.android.R
import com.m360.android.core.amplitude.FeatureAnalytics
import com.m360.android.core.amplitude.model.ChangeAppHashApp
import com.m360.android.design.list.PlaceholderView
import com.m360.android.feed.ui.FeedFlowController
import com.m360.android.feed.ui.view.FeedView
import com.m360.android.feed.ui.view.FeedViewListener
import com.m360.android.flowcontroller.FeedFlowControllerImpl
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import com.m360.android.navigation.groups.detailed.GroupContract
import com.m360.android.navigation.groups.detailed.model.GroupDetailUiModel
import com.m360.android.navigation.groups.detailed.presenter.GroupPresenter
import com.m360.android.navigation.groups.members.view.GroupMemberListActivity
import com.m360.android.util.extensions.show
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.feed.ui.model.FeedUiModel
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation
import dagger.android.support.DaggerAppCompatActivity
import org.koin.android.ext.android.inject
import javax.inject.Inject

/**
 * The page of a group: its header (image, name, members, message) above its feed.
 */
class GroupActivity : DaggerAppCompatActivity(),
    GroupContract.View,
    GroupFeedAdapter.Listener,
    FeedFlowControllerImpl.Delegate {

    companion object {
        /**
         * The group id travels as a string extra, and onCreate fails when it is absent.
         */
        private const val EXTRA_GROUP_ID = "groupId"

        fun createIntent(context: Context, groupId: String): Intent =
            Intent(context, GroupActivity::class.java).putExtra(EXTRA_GROUP_ID, groupId)
    }

    @Inject
    lateinit var presenter: GroupPresenter

    @Inject
    lateinit var groupFeedAdapter: GroupFeedAdapter

    @Inject
    lateinit var feedViewListener: FeedViewListener

    @Inject
    lateinit var flowController: FeedFlowController

    @Inject
    lateinit var analytics: FeatureAnalytics

    /**
     * Lazy Koin injection, resolved on the first navigation.
     */
    private val mediaViewerNavigator: MediaViewerNavigator by inject()

    private lateinit var feedView: FeedView
    private lateinit var titleView: TextView
    private lateinit var placeholderView: PlaceholderView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * The order of steps matters here. The views and feedView must exist before presenter.start,
     * because start sets the Loading header at once, which touches placeholderView, and the feed
     * states it collects are sent to feedView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        titleView = findViewById(R.id.title)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        placeholderView = findViewById(R.id.groupErrorView)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // FeedView is given the inner feed adapter, not the group adapter, along with the refresh
        // layout, empty view and banner; its feed events go to feedViewListener.
        feedView = FeedView(
            feedAdapter = groupFeedAdapter.feedAdapter,
            swipeRefreshLayout = swipeRefreshLayout,
            recyclerView = recyclerView,
            emptyView = findViewById(R.id.emptyView),
            bannerView = findViewById<ComposeView>(R.id.bannerView),
            supportFragmentManager = supportFragmentManager,
        ).apply { setListener(feedViewListener) }
        // The header wraps the feed's rows, so the list shows the group adapter.
        recyclerView.adapter = groupFeedAdapter
        // A missing extra throws IllegalArgumentException with the message shown.
        presenter.start(requireNotNull(intent.getStringExtra(EXTRA_GROUP_ID)) { "Extra $EXTRA_GROUP_ID is required" })
        analytics.onChangeApp(ChangeAppHashApp.GROUPS)
    }

    override fun onDestroy() {
        // Stops the presenter's collectors before the activity is torn down, so no further feed
        // states reach the destroyed views.
        presenter.stop()
        super.onDestroy()
    }

    override fun setUiModel(uiModel: GroupDetailUiModel) {
        when (uiModel) {
            // Loading only hides the placeholder and leaves the header row untouched.
            GroupDetailUiModel.Loading -> placeholderView.visibility = View.GONE
            GroupDetailUiModel.Error -> {
                placeholderView.visibility = View.VISIBLE
                // The retry button calls onRefresh, which reloads both the header and the feed.
                placeholderView.bind(
                    ErrorUiModel(
                        icon = R.drawable.ic_placeholder_no_connection,
                        title = getString(R.string.placeholder_no_connection_title),
                        errorDescription = getString(R.string.placeholder_no_connection_description),
                        actionText = getString(R.string.try_again),
                        action = { presenter.onRefresh() },
                    ),
                )
                // Error drops the header row, so only the feed rows remain below the placeholder.
                groupFeedAdapter.setHeader(null)
            }
            is GroupDetailUiModel.Content -> {
                placeholderView.visibility = View.GONE
                // The group name also goes to the screen title.
                titleView.text = uiModel.name
                groupFeedAdapter.setHeader(uiModel)
            }
        }
    }

    /**
     * Feed states go to FeedView alone; the header row is not touched.
     */
    override fun setFeedUiModel(uiModel: FeedUiModel) = feedView.setUiModel(uiModel)

    override fun navigate(navigation: MediaViewerNavigation) = mediaViewerNavigator.navigate(navigation)

    /**
     * Reached from a click on the header's member count or portraits.
     */
    override fun onMembersClick(groupId: String) {
        startActivity(GroupMemberListActivity.createIntent(this, groupId))
    }

    override fun onMessageDismiss() = presenter.onMessageDismiss()

    /**
     * requireContext and showDialogFragment serve FeedFlowControllerImpl.Delegate, with this
     * activity acting as both the context and the dialog host.
     */
    override fun requireContext(): Context = this

    override fun showDialogFragment(dialogFragment: DialogFragment) = dialogFragment.show(this)

    /**
     * Comment counts that change elsewhere go to the presenter, which forwards them to the feed
     * helper.
     */
    override fun onFeedItemCommentCountUpdate(feedItemId: String, commentCount: Int) =
        presenter.onFeedItemCommentCountUpdate(feedItemId, commentCount)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are handed to the feed flow controller after the default handling.
        flowController.onActivityResult(requestCode, resultCode, data)
    }
}
