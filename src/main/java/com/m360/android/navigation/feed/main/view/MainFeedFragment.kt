/*
 * Shows a feed, either the main feed or one scoped to a group, and lets the user open a post
 * composer from it. The lambdas given to presenterInViewModel build the presenter from the Koin
 * scope, start it with the group id, and collect its uiModel flow into setFeedUiModel and its
 * navigation flow into the media viewer navigator. Every ui model updates both FeedView and the
 * create-post bar. Posts are composed in CreatePostActivity, launched for a result; a successful
 * result is reported to the presenter and may show a short-lived pinned banner. All activity
 * results are also handed to the flow controller.
 */
package com.m360.android.navigation.feed.main.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.m360.android.R
import com.m360.android.core.resources.data.ResourcesRepository
import com.m360.android.design.compose.Banner
import com.m360.android.design.compose.BannerStyle
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.list.PlaceholderView
import com.m360.android.feed.ui.FeedFlowController
import com.m360.android.feed.ui.view.FeedView
import com.m360.android.feed.ui.view.FeedViewListener
import com.m360.android.feed.ui.view.adapter.FeedRecyclerAdapter
import com.m360.android.flowcontroller.FeedFlowControllerImpl
import com.m360.android.forum.ui.createpost.view.CreatePostActivity
import com.m360.android.forum.ui.createpost.view.CreatePostBar
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import com.m360.android.navigation.feed.main.presenter.MainFeedPresenter
import com.m360.android.util.presenterInViewModel
import com.m360.android.util.extensions.show
import com.m360.mobile.feed.ui.model.FeedUiModel
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.group.ui.WithGroup
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import dagger.android.support.DaggerFragment
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import javax.inject.Inject

class MainFeedFragment : DaggerFragment(), FeedFlowControllerImpl.Delegate, WithGroup {

    companion object {
        /**
         * Pairs the launch in onCreatePostBarContentClick with the check in onActivityResult, so
         * only results from that launch are treated as new posts.
         */
        private const val REQUEST_CODE_CREATE_POST = 13587
        private const val PINNED_TOAST_DISPLAY_DURATION = 4000L

        /**
         * A null group id yields the main feed; a non-null one scopes the feed and the composer to
         * that group.
         */
        fun newInstance(groupId: Id<Group>? = null) = MainFeedFragment().apply {
            arguments = WithGroup.arguments(groupId)
        }
    }

    override val groupId: Id<Group>? by lazy {
        // Reads the id back from the arguments under "argGroupId"; missing arguments or a missing
        // key give null, which is treated as the main feed.
        arguments?.getString("argGroupId")?.toId<Group>()
    }

    /**
     * setFeedUiModel uses feedView and createPostBar, which initViews assigns, so ui models must
     * only be delivered after onViewCreated.
     */
    private val feedPresenter: MainFeedPresenter by presenterInViewModel(
        { scope -> getKoinScope().get<MainFeedPresenter> { parametersOf(scope) } },
        { start(this@MainFeedFragment.groupId) },
        { uiModel.collect(::setFeedUiModel) },
        { navigation.collect(mediaViewerNavigator::navigate) },
    )

    private val mediaViewerNavigator by inject<MediaViewerNavigator>()

    private var appBarElevation: Float = 0f

    private lateinit var createPostBar: CreatePostBar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: PlaceholderView
    private lateinit var banner: ComposeView

    @Inject
    lateinit var feedAdapter: FeedRecyclerAdapter

    private lateinit var feedView: FeedView

    @Inject
    lateinit var flowController: FeedFlowController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_main_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        appBarElevation = resources.getDimension(R.dimen.feed_appbar_elevation)

        initViews(view)
    }

    private fun initViews(view: View) {
        createPostBar = view.findViewById(R.id.createPostBar)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        recyclerView = view.findViewById(R.id.recycler)
        emptyView = view.findViewById(R.id.emptyView)
        banner = view.findViewById(R.id.banner)

        feedView = FeedView(
            feedAdapter,
            swipeRefreshLayout,
            recyclerView,
            emptyView,
            banner,
            parentFragmentManager
        ).apply {
            setListener(FeedViewListener(feedPresenter, flowController, ResourcesRepository(requireContext())))
        }

        createPostBar.run {
            // Starts hidden; the first ui model decides whether it shows, through
            // setCreatePostBarUiModel.
            this.isVisible = false
            this.state = CreatePostBar.State.CONTENT
            this.setOnClickListener {
                onCreatePostBarContentClick()
            }
        }
    }

    private fun setFeedUiModel(uiModel: FeedUiModel) {
        feedView.setUiModel(uiModel)
        setCreatePostBarUiModel(uiModel)
    }

    private fun showPinPostBanner(groupName: String) {
        banner.setContent {
            M360Theme {
                Banner(
                    messageText = stringResource(R.string.post_pinned_on_group, groupName),
                    style = BannerStyle.informal(),
                    actionText = null,
                    onAction = {},
                )
            }
        }
        // Clears the banner once the display duration has elapsed
        banner.postDelayed({
            // Only the content is cleared; the ComposeView itself stays in the layout.
            hidePinPostBanner()
        }, PINNED_TOAST_DISPLAY_DURATION)
    }

    private fun hidePinPostBanner() = banner.setContent { }

    private fun setCreatePostBarUiModel(uiModel: FeedUiModel) {
        // Hidden only when the feed is empty and has an error. For example, empty with no error
        // shows the bar, empty with an error hides it, and items with an error still show it.
        setCreatePostBarVisible(uiModel.feed.isNotEmpty() || !uiModel.hasError)
        createPostBar.authorImage = uiModel.userImage
    }

    private fun setCreatePostBarVisible(visible: Boolean) {
        createPostBar.isVisible = visible
    }

    override fun showDialogFragment(dialogFragment: DialogFragment) {
        dialogFragment.show(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwarded for every request code, before the create-post check, so the flow controller
        // also receives results from activities it started.
        flowController.onActivityResult(requestCode, resultCode, data)

        // A cancelled composer, another request code or missing data leaves the feed untouched.
        if (requestCode == REQUEST_CODE_CREATE_POST && resultCode == Activity.RESULT_OK && data != null) {
            feedPresenter.onPostPublished(CreatePostActivity.getResultPostId(data))
            // A pinned group name is only present when the post was pinned; in that case the
            // banner is shown for four seconds.
            CreatePostActivity.getPinnedResult(data)?.let {
                showPinPostBanner(it)
            }
        }
    }

    /**
     * Delegate callback from the flow controller, passed on so the presenter can update that
     * item's comment count.
     */
    override fun onFeedItemCommentCountUpdate(feedItemId: String, commentCount: Int) {
        feedPresenter.onFeedItemCommentCountUpdate(feedItemId, commentCount)
    }

    private fun onCreatePostBarContentClick() {
        // Inside a group the raw id string opens the group composer; otherwise the main-feed
        // composer is opened.
        val intent = groupId?.let { id ->
            CreatePostActivity.createIntentForGroup(requireContext(), id.raw)
        } ?: CreatePostActivity.createIntentForMainFeed(requireContext())
        startActivityForResult(intent, REQUEST_CODE_CREATE_POST)
    }
}
