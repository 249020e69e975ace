/*
 * Shows the feed of one user, whose id arrives as an intent extra set by createIntent. Two
 * presenters are built through presenterInViewModel from the Koin scope: the feed presenter is
 * started with that id and pushes models into a FeedView and media navigation into
 * MediaViewerNavigator, while the achievements presenter feeds AchievementsUpdateView. The
 * activity also acts as the delegate of the injected flow controller, handing it its context,
 * dialog display and activity results, and it relays comment count changes back to the feed
 * presenter. Views are wired once in onCreate.
 */
package com.m360.android.navigation.feed.user.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.m360.android.R
import com.m360.android.achievements.ui.update.AchievementsUpdateView
import com.m360.android.core.resources.data.ResourcesRepository
import com.m360.android.feed.ui.FeedFlowController
import com.m360.android.feed.ui.view.FeedView
import com.m360.android.feed.ui.view.FeedViewListener
import com.m360.android.feed.ui.view.adapter.FeedRecyclerAdapter
import com.m360.android.flowcontroller.FeedFlowControllerImpl
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import com.m360.android.util.extensions.show
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.achievements.ui.update.presenter.AchievementsUpdatePresenter
import com.m360.mobile.feed.ui.UserFeedPresenter
import com.m360.mobile.feed.ui.model.FeedUiModel
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class UserFeedActivity : AppCompatActivity(), FeedFlowControllerImpl.Delegate {

    companion object {
        private const val EXTRA_USER_ID = "userId"

        fun createIntent(context: Context, userId: String): Intent {
            return Intent(context, UserFeedActivity::class.java).apply {
                putExtra(EXTRA_USER_ID, userId)
            }
        }
    }

    /**
     * Resolved on first read without locking. It throws IllegalStateException when the extra is
     * absent, and the cast fails if the extra holds a null or non-string value, since
     * getStringExtra then returns null.
     */
    private val userId: String by lazy(LazyThreadSafetyMode.NONE) {
        check(intent.hasExtra(EXTRA_USER_ID)) { "Extra $EXTRA_USER_ID is required" }

        intent.getStringExtra(EXTRA_USER_ID) as String
    }

    /**
     * The collectors write into lateinit views that are assigned only in initViews, so a model
     * delivered before onCreate has run initViews would throw.
     */
    private val achievementsUpdatePresenter: AchievementsUpdatePresenter by presenterInViewModel(
        { scope ->
            getKoinScope().get<AchievementsUpdatePresenter>(
                parameters = { parametersOf(scope) }
            )
        },
        { start() },
        { uiModel.collect { achievementsUpdateView.setUiModel(it) } }
    )

    private val presenter: UserFeedPresenter by presenterInViewModel(
        { scope ->
            getKoinScope().get<UserFeedPresenter>(
                parameters = { parametersOf(scope) }
            )
        },
        { start(userId) },
        { uiModel.collect(this@UserFeedActivity::setFeedUiModel) },
        { navigation.collect(mediaViewerNavigator::navigate) }
    )

    private val feedAdapter: FeedRecyclerAdapter by inject()
    /**
     * Passes this activity as the controller's parameter, which matches its role as
     * FeedFlowControllerImpl.Delegate.
     */
    private val flowController: FeedFlowController by inject { parametersOf(this) }
    private val mediaViewerNavigator: MediaViewerNavigator by inject()

    private lateinit var feedView: FeedView
    lateinit var achievementsUpdateView: AchievementsUpdateView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_feed)

        initViews()
    }

    override fun requireContext(): UserFeedActivity = this

    override fun showDialogFragment(dialogFragment: DialogFragment) = dialogFragment.show(this)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result reaches the flow controller unfiltered, whatever its request code.
        flowController.onActivityResult(requestCode, resultCode, data)
    }

    override fun onFeedItemCommentCountUpdate(feedItemId: String, commentCount: Int) {
        presenter.onFeedItemCommentCountUpdate(feedItemId, commentCount)
    }

    private fun initViews() {
        findViewById<View>(R.id.back).apply {
            setOnClickListener {
                finish()
            }
        }

        feedView = run {
            FeedView(
                feedAdapter,
                findViewById(R.id.swipeRefreshLayout),
                findViewById(R.id.recyclerView),
                findViewById(R.id.emptyView),
                findViewById(R.id.bannerView),
                supportFragmentManager
            ).apply {
                // run on the activity makes this inside the block the activity rather than the
                // FeedView being configured, so ResourcesRepository receives the activity as its
                // context.
                setListener(this@UserFeedActivity.run {
                    FeedViewListener(
                        presenter = presenter,
                        flowController = flowController,
                        resourcesRepository = ResourcesRepository(this)
                    )
                })
            }
        }
        achievementsUpdateView = findViewById(R.id.achievementsUpdateView)
    }

    /**
     * Target of the method reference that collects the feed presenter's model stream.
     */
    private fun setFeedUiModel(uiModel: FeedUiModel) {
        feedView.setUiModel(uiModel)
    }
}
