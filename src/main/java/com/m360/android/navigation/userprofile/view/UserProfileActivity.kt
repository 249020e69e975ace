/*
 * Shows a user's profile with a header, an achievements summary, a post feed and a create-post
 * bar, all driven by UserProfilePresenter. The presenter's uiModel stream is rendered by
 * setUiModel, and its navigation stream is handed to MediaViewerNavigator. onCreate inflates the
 * binding, adjusts the status bar, and builds a FeedView whose listener links the presenter and
 * the feed flow controller. The create-post bar and the report button lead to screens or dialogs
 * whose outcomes go back into the presenter.
 */
package com.m360.android.navigation.userprofile.view

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.m360.android.R
import com.m360.android.core.resources.data.ResourcesRepository
import com.m360.android.databinding.UserProfileActivityBinding
import com.m360.android.feed.ui.FeedFlowController
import com.m360.android.feed.ui.view.FeedView
import com.m360.android.feed.ui.view.FeedViewListener
import com.m360.android.feed.ui.view.adapter.FeedRecyclerAdapter
import com.m360.android.flowcontroller.FeedFlowControllerImpl
import com.m360.android.forum.ui.createpost.view.CreatePostActivity
import com.m360.android.forum.ui.createpost.view.CreatePostBar
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import com.m360.android.profile.UserHeaderView
import com.m360.android.util.presenterInViewModel
import com.m360.android.util.extensions.extra
import com.m360.android.util.extensions.show
import com.m360.android.achievements.ui.summary.AchievementsSummaryView
import com.m360.mobile.achievements.ui.update.presenter.AchievementsUpdatePresenter
import com.m360.mobile.profile.ui.userprofile.model.UserProfileUiModel
import com.m360.mobile.profile.ui.userprofile.presenter.UserProfilePresenter
import com.m360.mobile.util.toId
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Acts as the user header's listener for its social links and as the flow controller's delegate
 * for dialogs, context and comment-count updates.
 */
class UserProfileActivity  : AppCompatActivity(),
                            UserHeaderView.Listener, //To redirect to a browser
                            FeedFlowControllerImpl.Delegate

{

    companion object {
        private const val EXTRA_USER_ID = "userId"
        /**
         * onActivityResult matches this code to recognise results from CreatePostActivity.
         */
        private const val REQUEST_CODE_CREATE_POST = 58304

        @JvmStatic
        fun createIntent(context: Context, userId: String): Intent {
            // The userId delegate below reads this extra back under the same key.
            return Intent(context, UserProfileActivity::class.java).putExtra(EXTRA_USER_ID, userId)
        }
    }

    // Assigned in onCreate, so reading it before then throws UninitializedPropertyAccessException.
    lateinit var binding: UserProfileActivityBinding

    // Assigned in initViews, and setUiModel needs it to forward the feed part of each ui model.
    private lateinit var feedView: FeedView

    private val userId: String by extra<String>(EXTRA_USER_ID)

    // The first block builds the presenter from the Koin scope. The second starts it with the
    // profile's id. The last two collect ui models into setUiModel and navigation events into the
    // media viewer navigator.
    val presenter: UserProfilePresenter by presenterInViewModel(
        { scope ->
            getKoinScope().get<UserProfilePresenter> { parametersOf(scope) }
        },
        { start(userId.toId()) },
        { uiModel.collect(::setUiModel) },
        { navigation.collect(mediaViewerNavigator::navigate) },
    )

    // Started with no arguments, and its ui models are collected into an empty block, so nothing
    // on this screen renders them.
    @Suppress("unused")
    private val achievementsUpdatePresenter: AchievementsUpdatePresenter by presenterInViewModel(
        { scope ->
            getKoinScope().get<AchievementsUpdatePresenter> { parametersOf(scope) }
        },
        { start() },
        { uiModel.collect { } },
    )

    private val feedAdapter by inject<FeedRecyclerAdapter>()
    // parametersOf(this) gives the flow controller this activity, which serves as its Delegate.
    private val flowController: FeedFlowController by inject { parametersOf(this) }
    private val mediaViewerNavigator: MediaViewerNavigator  by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = UserProfileActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initWindow()
        initViews()
    }

    private fun initWindow() {
        // On API levels below 23 the window is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decorView = window.decorView
        // xor flips the light-status-bar bit instead of setting it, so the flag is turned off if
        // it is already on in the decor view.
        decorView.systemUiVisibility = decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    // Wires the toolbar buttons, builds the feed view and configures the create-post bar. onCreate
    // ignores the returned bar.
    private fun initViews(): CreatePostBar {
        binding.back.setOnClickListener { finish() }
        binding.report.setOnClickListener { askForReportConfirmation() }

        //User header
        binding.userHeader.listener = this

        //Feed
        feedView = FeedView(
            feedAdapter = feedAdapter,
            swipeRefreshLayout = binding.swipeRefreshLayout,
            recyclerView = binding.recyclerView,
            emptyView = binding.emptyView,
            bannerView = binding.bannerView,
            supportFragmentManager = supportFragmentManager
        ).apply {
            setListener(
                FeedViewListener(
                    presenter = presenter,
                    flowController = flowController,
                    resourcesRepository = ResourcesRepository(context = this@UserProfileActivity),
                )
            )
        }

        //Create post bar
        return binding.createPostBar.apply {
            // The bar stays hidden until a ui model sets isCreatePostBarVisible.
            visibility = View.GONE
            state = CreatePostBar.State.CONTENT
            setOnClickListener { onCreatePostBarContentClick() }
        }
    }

    // Runs for every ui model the presenter emits and redraws each section from that model.
    private fun setUiModel(uiModel: UserProfileUiModel) {
        // A null header leaves the previously shown header in place.
        uiModel.userHeader?.let { binding.userHeader.setUiModel(it) }

        // The Compose content is replaced on each update, with only retry wired and both
        // achievements click handlers left null.
        binding.achievementsView.setContent {
            AchievementsSummaryView(
                uiModel = uiModel.achievements,
                onAchievementsClick = null,
                onSeeMoreAchievementsClick = null,
                onRetryClick = presenter::onAchievementsRetry
            )
        }

        feedView.setUiModel(uiModel.feedUiModel)
        binding.createPostBar.authorImage = uiModel.feedUiModel.userImage

        binding.createPostBar.visibility = if (uiModel.isCreatePostBarVisible) View.VISIBLE else View.GONE

        // The message is toasted and then reported as displayed, so the presenter can tell it has
        // been shown.
        uiModel.bannerMessage?.let {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            presenter.onBannerMessageDisplayed()
        }
    }

    //UserHeaderView.Listener

    override fun onTwitterClick(twitterUrl: String) {
        startBrowser(twitterUrl)
    }

    override fun onLinkedInClick(linkedInUrl: String) {
        startBrowser(linkedInUrl)
    }

    private fun startBrowser(url: String) {
        val browserUri = Uri.parse(if (!url.contains("http")) "http://$url" else url)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, browserUri))
        } catch (e: ActivityNotFoundException) {
            // When no app can open the link, the failure is only recorded to Crashlytics, and the
            // user sees nothing.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    //FeedFlowControllerImpl.Delegate

    override fun showDialogFragment(dialogFragment: DialogFragment) {
        dialogFragment.show(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the flow controller first, whatever its request code.
        flowController.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_CREATE_POST -> {
                // A cancelled post or one with no result data leaves the feed unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    presenter.onPostPublished(CreatePostActivity.getResultPostId(data))
                }
            }
        }
    }

    override fun onFeedItemCommentCountUpdate(feedItemId: String, commentCount: Int) {
        presenter.onFeedItemCommentCountUpdate(feedItemId, commentCount)
    }

    private fun onCreatePostBarContentClick() {
        // The post is created for this profile's userId, and its id returns via onActivityResult.
        startActivityForResult(CreatePostActivity.createIntentForUser(this, userId), REQUEST_CODE_CREATE_POST)
    }

    private fun askForReportConfirmation() {
        AlertDialog.Builder(this)
            .setTitle(R.string.report_user_title)
            .setMessage(R.string.report_user_message)
            .setPositiveButton(R.string.report) { dialog, _ ->
                presenter.reportProfile()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.block) { dialog, _ ->
                presenter.blockProfile()
                dialog.dismiss()
            }
            .setNeutralButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    // Lets the flow controller use this activity wherever it needs a context.
    override fun requireContext(): UserProfileActivity {
        return this
    }
}
