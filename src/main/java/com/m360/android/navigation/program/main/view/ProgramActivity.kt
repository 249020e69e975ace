/*
 * Shows one program session page and forwards user actions to the presenter. onCreate binds the
 * layout views, wires clicks to presenter callbacks, sets up a horizontal module strip and a
 * FeedView, then starts the presenter with the program id from the intent. onDestroy stops the
 * presenter. The presenter pushes state back through setUiModel and setFeedUiModel and asks for
 * navigation through openModules, openMembers and navigate. Module row clicks arrive through the
 * adapter listener. Dagger injects most dependencies, but the media viewer navigator comes from
 * Koin lazily.
 */
package com.m360.android.navigation.program.main.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.m360.android.R
import com.m360.android.core.amplitude.FeatureAnalytics
import com.m360.android.design.list.PlaceholderView
import com.m360.android.feed.ui.FeedFlowController
import com.m360.android.feed.ui.view.FeedView
import com.m360.android.feed.ui.view.FeedViewListener
import com.m360.android.feed.ui.view.adapter.FeedRecyclerAdapter
import com.m360.android.flowcontroller.FeedFlowControllerImpl
import com.m360.android.media.ui.navigator.MediaPreviewStarter
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import com.m360.android.navigation.program.main.ProgramMainContract
import com.m360.android.navigation.program.main.model.ProgramMainUiModel
import com.m360.android.navigation.program.members.view.ProgramMemberListActivity
import com.m360.android.navigation.program.modules.view.ProgramModulesActivity
import com.m360.android.richtext.MediaViewerLauncher
import com.m360.android.util.extensions.show
import com.m360.mobile.feed.ui.model.FeedUiModel
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation
import dagger.android.support.DaggerAppCompatActivity
import org.koin.android.ext.android.inject
import javax.inject.Inject

/**
 * The page of a program session: its header (image, dates, author, members, registration), its
 * modules, and its feed.
 */
class ProgramActivity : DaggerAppCompatActivity(),
    ProgramMainContract.View,
    ProgramModulesAdapter.Listener,
    FeedFlowControllerImpl.Delegate {

    companion object {
        private const val EXTRA_PROGRAM_ID = "programId"

        /**
         * The id travels as a string extra under EXTRA_PROGRAM_ID. onCreate throws when the extra
         * is missing, so launch this screen through createIntent or set that extra yourself.
         */
        fun createIntent(context: Context, programId: String): Intent =
            Intent(context, ProgramActivity::class.java).putExtra(EXTRA_PROGRAM_ID, programId)
    }

    /**
     * Filled in by DaggerAppCompatActivity during super.onCreate, so it must not be used before
     * that call.
     */
    @Inject
    lateinit var presenter: ProgramMainContract.Presenter

    @Inject
    lateinit var mediaPreviewStarter: MediaPreviewStarter

    @Inject
    lateinit var mediaViewerLauncher: MediaViewerLauncher

    @Inject
    lateinit var moduleAdapter: ProgramModulesAdapter

    @Inject
    lateinit var feedAdapter: FeedRecyclerAdapter

    @Inject
    lateinit var feedViewListener: FeedViewListener

    @Inject
    lateinit var flowController: FeedFlowController

    @Inject
    lateinit var analytics: FeatureAnalytics

    /**
     * Resolved from Koin, not Dagger, and lazily, so the lookup happens only on the first navigate
     * call.
     */
    private val mediaViewerNavigator: MediaViewerNavigator by inject()

    /**
     * These views are assigned in onCreate after setContentView. Reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var feedView: FeedView
    private lateinit var titleView: TextView
    private lateinit var headerView: View
    private lateinit var imageView: ImageView
    private lateinit var datesView: TextView
    private lateinit var authorImageView: ImageView
    private lateinit var authorView: TextView
    private lateinit var membersView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var statusView: TextView
    private lateinit var registrationButton: Button
    private lateinit var downloadView: TextView
    private lateinit var errorView: PlaceholderView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must stay first: injection happens here, and presenter and the adapters below are read
        // right after.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_program)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        titleView = findViewById(R.id.title)
        headerView = findViewById(R.id.programHeader)
        imageView = findViewById(R.id.programImage)
        datesView = findViewById(R.id.programDates)
        authorImageView = findViewById(R.id.programAuthorImage)
        authorView = findViewById(R.id.programAuthor)
        membersView = findViewById(R.id.programMembers)
        descriptionView = findViewById(R.id.programDescription)
        statusView = findViewById(R.id.programStatus)
        registrationButton = findViewById(R.id.programRegistration)
        downloadView = findViewById(R.id.programDownload)
        errorView = findViewById(R.id.programErrorView)
        registrationButton.setOnClickListener { presenter.onRegistrationClick() }
        membersView.setOnClickListener { presenter.onMembersClick() }
        downloadView.setOnClickListener { presenter.onDownloadClick() }
        // Without this movement method, the ClickableSpans added by linkify would render but never
        // receive taps.
        descriptionView.movementMethod = LinkMovementMethod.getInstance()
        findViewById<RecyclerView>(R.id.programModules).apply {
            // Modules scroll sideways in a single row. Each row's position is the index later
            // passed to onModuleClick.
            layoutManager = LinearLayoutManager(this@ProgramActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = moduleAdapter
        }
        // The feed gets its own adapter, refresh layout, list, empty view and banner. Feed events
        // go to the injected feedViewListener, not to this activity.
        feedView = FeedView(
            feedAdapter = feedAdapter,
            swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout),
            recyclerView = findViewById(R.id.recyclerView),
            emptyView = findViewById(R.id.emptyView),
            bannerView = findViewById<ComposeView>(R.id.bannerView),
            supportFragmentManager = supportFragmentManager,
        ).apply { setListener(feedViewListener) }
        // Runs last, so every view and listener above is in place before the presenter can call
        // back. A missing extra throws IllegalArgumentException with this message.
        presenter.start(requireNotNull(intent.getStringExtra(EXTRA_PROGRAM_ID)) { "Extra $EXTRA_PROGRAM_ID is required" })
    }

    override fun onDestroy() {
        // Called before the superclass teardown. A configuration change also destroys the
        // activity, so the presenter stops and the new activity's onCreate starts one again.
        presenter.stop()
        super.onDestroy()
    }

    override fun setUiModel(uiModel: ProgramMainUiModel) {
        when (uiModel) {
            // Only the error view is hidden. The header, download entry and modules keep what they
            // last showed, so a reload over existing content leaves it visible.
            ProgramMainUiModel.Loading -> errorView.visibility = View.GONE
            is ProgramMainUiModel.Error -> {
                // The header and download entry are hidden, but the module list and feed keep
                // their last values.
                headerView.visibility = View.GONE
                downloadView.visibility = View.GONE
                errorView.visibility = View.VISIBLE
                errorView.bind(uiModel.error)
            }
            is ProgramMainUiModel.Content -> {
                errorView.visibility = View.GONE
                headerView.visibility = View.VISIBLE
                titleView.text = uiModel.name
                uiModel.image.showInto(imageView)
                datesView.text = uiModel.dates
                authorView.text = uiModel.authorName
                // Clears the old portrait when there is no author image, so the previous picture
                // does not linger.
                uiModel.authorImage?.showInto(authorImageView) ?: authorImageView.setImageDrawable(null)
                membersView.text = uiModel.membersText
                // Each optional field both sets its text and hides its view when null, so a later
                // model without the field fully removes it.
                membersView.visibility = if (uiModel.membersText != null) View.VISIBLE else View.GONE
                descriptionView.text = uiModel.description?.let { linkify(it) }
                descriptionView.visibility = if (uiModel.description != null) View.VISIBLE else View.GONE
                statusView.text = uiModel.statusText
                statusView.visibility = if (uiModel.statusText != null) View.VISIBLE else View.GONE
                registrationButton.text = uiModel.registrationText
                registrationButton.visibility = if (uiModel.registrationText != null) View.VISIBLE else View.GONE
                downloadView.text = uiModel.download?.text
                downloadView.visibility = if (uiModel.download != null) View.VISIBLE else View.GONE
                // Module rows are replaced on every Content update, with no diffing here.
                moduleAdapter.setModules(uiModel.modules)
            }
        }
    }

    /**
     * Parses the HTML, then replaces each URLSpan with a ClickableSpan over the same range that
     * hands the URL to mediaViewerLauncher instead of URLSpan's own handling.
     */
    private fun linkify(html: String): CharSequence {
        // Copied into a SpannableString so that spans can be removed and added.
        val spannable = SpannableString(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT))
        spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            spannable.removeSpan(span)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = mediaViewerLauncher.launchUrl(widget.context, span.url)
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    override fun setFeedUiModel(uiModel: FeedUiModel) = feedView.setUiModel(uiModel)

    override fun navigate(navigation: MediaViewerNavigation) = mediaViewerNavigator.navigate(navigation)

    /**
     * moduleIndex is the page to open in the modules screen, taken from the clicked row's
     * position.
     */
    override fun openModules(programId: String, moduleIndex: Int) {
        startActivity(ProgramModulesActivity.createIntent(this, programId, moduleIndex))
    }

    override fun openMembers(programId: String) {
        startActivity(ProgramMemberListActivity.createIntent(this, programId))
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Forwards the adapter row position unchanged.
     */
    override fun onModuleClick(index: Int) = presenter.onModuleClick(index)

    /**
     * The activity serves as the context the feed code asks for.
     */
    override fun requireContext(): Context = this

    override fun showDialogFragment(dialogFragment: DialogFragment) = dialogFragment.show(this)

    override fun onFeedItemCommentCountUpdate(feedItemId: String, commentCount: Int) =
        presenter.onFeedItemCommentCountUpdate(feedItemId, commentCount)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after super, so activity results started by feed flows reach the feed flow
        // controller.
        flowController.onActivityResult(requestCode, resultCode, data)
    }
}
