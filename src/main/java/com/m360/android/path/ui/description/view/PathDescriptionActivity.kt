/*
 * Shows the description of one path, identified by the id in the launching intent. The presenter
 * starts with that id and emits loading, error or content models, which this activity renders into
 * a swipe-refresh list, an error view and one-shot popups, snackbars or banners. Navigation
 * requests from the presenter are split by type and sent to the matching navigator. A separate
 * download presenter runs alongside, and its state is fed back into the main presenter. Taps from
 * the list adapter and popups are forwarded to one of the two presenters.
 */
package com.m360.android.path.ui.description.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.m360.android.design.Popup
import com.m360.android.design.compose.AnimatedBanner
import com.m360.android.design.compose.BannerStyle
import com.m360.android.design.compose.ExtendedBanner
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.extensions.setTransparentStatusBar
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.offline.ui.path.PathDownloadPresenter
import com.m360.android.path.R
import com.m360.android.path.databinding.PathDescriptionActivityBinding
import com.m360.android.richtext.RichTextViewOnClickListener
import com.m360.android.util.extensions.addWindowInsetToTopMargin
import com.m360.android.util.navigator.AndroidExternalNavigator
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.certificate.navigation.CertificateNavigation
import com.m360.mobile.certificate.navigation.CertificateNavigator
import com.m360.mobile.classroom.core.entity.Classroom
import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.classroom.navigation.ClassroomNavigation
import com.m360.mobile.classroom.navigation.ClassroomNavigator
import com.m360.mobile.classroom.navigation.LocationNavigator
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.design.PopupUiModel
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.path.navigation.PathStepsNavigation
import com.m360.mobile.path.navigation.PathStepsNavigator
import com.m360.mobile.path.ui.description.PathDescriptionUiModel
import com.m360.mobile.path.ui.description.presenter.PathDescriptionPresenter
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.program.navigation.ProgramNavigator
import com.m360.mobile.richtext.RichTextUiModelMapper
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import com.m360.mobile.util.navigation.ExternalNavigation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode.NONE

class PathDescriptionActivity : AppCompatActivity(),
    PathDescriptionAdapter.Listener,
    Popup.Listener,
    DialogInterface.OnDismissListener {
    /**
     * Read from the extra that createIntent sets; the !! throws if the activity is launched
     * without it. NONE means no locking, which holds because it is only read on the main thread.
     */
    private val pathId: String by lazy(NONE) {
        intent.getStringExtra(EXTRA_PATH_ID)!!
    }

    private val richTextClickListener: RichTextViewOnClickListener by inject()

    private val richTextUiModelMapper: RichTextUiModelMapper by inject()

    private val courseNavigator: CourseNavigator by inject()
    private val classroomNavigator: ClassroomNavigator by inject()
    private val locationNavigator: LocationNavigator by inject()
    private val programNavigator: ProgramNavigator by inject()
    private val pathNavigator: PathNavigator by inject()
    private val pathStepsNavigator: PathStepsNavigator by inject()
    private val certificateNavigator: CertificateNavigator by inject()
    /**
     * Built directly with this activity instead of injected, so it is created together with the
     * activity instance.
     */
    private val externalNavigator: AndroidExternalNavigator = AndroidExternalNavigator(this)
    private val downloadPresenter: PathDownloadPresenter by inject()

    /**
     * The presenter comes from the Koin scope with the supplied scope as a parameter and is
     * started with pathId. Each navigation lambda filters the one shared navigation flow down to a
     * single type, so a navigation matching none of the seven listed types reaches no navigator
     * here.
     */
    internal val presenter: PathDescriptionPresenter by presenterInViewModel(
        createPresenter = { scope ->
            getKoinScope().get<PathDescriptionPresenter> { parametersOf(scope) }
        },
        startPresenter = {
            start(pathId)
        },
        bindUiModel = {
            uiModel.collect(::setUiModel)
        },
        bindNavigations = listOf(
            { presenter ->
                presenter.navigation.filterIsInstance<CourseNavigation>().collect {
                    courseNavigator.navigate(it)
                }
            },
            { presenter ->
                presenter.navigation.filterIsInstance<ClassroomNavigation>().collect {
                    classroomNavigator.navigate(it)
                }
            },
            { presenter ->
                presenter.navigation.filterIsInstance<ProgramNavigation>().collect {
                    programNavigator.navigate(it)
                }
            },
            { presenter ->
                presenter.navigation.filterIsInstance<PathNavigation>().collect {
                    pathNavigator.navigate(it)
                }
            },
            { presenter ->
                presenter.navigation.filterIsInstance<PathStepsNavigation>().collect {
                    pathStepsNavigator.navigate(it)
                }
            },
            { presenter ->
                presenter.navigation.filterIsInstance<ExternalNavigation>().collect {
                    externalNavigator.navigate(it)
                }
            },
            { presenter ->
                presenter.navigation.filterIsInstance<CertificateNavigation>().collect {
                    certificateNavigator.navigate(it)
                }
            },
        ),
    )

    /**
     * Assigned in onCreate; every show method writes to it, so no UI model may be rendered before
     * onCreate runs.
     */
    private lateinit var binding: PathDescriptionActivityBinding

    /**
     * The pending auto-hide timer for the certificate banner. It is kept so repeated content
     * updates reuse a running timer instead of restarting it.
     */
    private var bannerTimerJob: Job? = null

    /**
     * The activity itself is passed in twice, and adapter callbacks come back through the Listener
     * overrides below.
     */
    private val adapter: PathDescriptionAdapter by lazy {
        PathDescriptionAdapter(
            this,
            richTextClickListener,
            richTextUiModelMapper,
            this,
            locationNavigator
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTransparentStatusBar()

        // Must be inflated before initView, which configures views on this binding.
        binding = PathDescriptionActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()

        startDownloadPresenter()
    }

    /**
     * Starts the download presenter for the same path, then collects its models in lifecycleScope
     * until the activity is destroyed. Each model is forwarded to the main presenter, which merges
     * download state into its own content.
     */
    private fun startDownloadPresenter() = lifecycleScope.launch {
        downloadPresenter.start(pathId.toId())

        downloadPresenter.uiModel.collect { downloadUiModel ->
            presenter.onDownloadStateUpdated(downloadUiModel)
        }
    }

    /**
     * The swipe gesture and the error view's retry button both restart the presenter with the same
     * pathId. The close button is only visible in the error state.
     */
    private fun initView() = with(binding) {
        closeEmptyViewButton.setOnClickListener { finish() }
        closeEmptyViewButton.addWindowInsetToTopMargin(
            shouldConsume = false
        )

        swipeRefreshLayout.setOnRefreshListener { presenter.start(pathId) }
        errorView.setOnActionButtonClickListener { presenter.start(pathId) }

        recyclerView.adapter = adapter
        // Margins apply only to the two step view types, and other rows keep their own spacing.
        recyclerView.addItemDecoration(
            MarginItemDecoration(
                resources,
                R.dimen.list_item_view_padding,
                right = R.dimen.list_item_view_padding,
                bottom = R.dimen.recycler_view_inter_margin_big,
                viewTypes = listOf(PathDescriptionAdapter.ITEM_VIEW_TYPE_STEP_TRAINING, PathDescriptionAdapter.ITEM_VIEW_TYPE_STEP_CLASSROOM)
            )
        )
    }

    /**
     * Reloads after the activity returns from being stopped, so changes made on other screens show
     * up.
     */
    override fun onRestart() {
        super.onRestart()
        presenter.start(pathId)
    }

    /**
     * The when is exhaustive over the three UI model states, so adding a state needs a branch
     * here.
     */
    private fun setUiModel(uiModel: PathDescriptionUiModel) = when (uiModel) {
        is PathDescriptionUiModel.Loading -> showLoading()
        is PathDescriptionUiModel.Error -> showError(uiModel)
        is PathDescriptionUiModel.Content -> showContent(uiModel)
    }

    /**
     * The list stays visible with the refresh spinner on, so earlier content remains on screen
     * while loading.
     */
    private fun showLoading() = with(binding) {
        swipeRefreshLayout.visibility = VISIBLE
        swipeRefreshLayout.isRefreshing = true
        closeEmptyViewButton.visibility = GONE
        errorView.visibility = GONE
    }

    /**
     * Hides the list and shows the error view with a close button.
     */
    private fun showError(uiModel: PathDescriptionUiModel.Error) = with(binding) {
        swipeRefreshLayout.visibility = GONE
        closeEmptyViewButton.visibility = VISIBLE
        errorView.visibility = VISIBLE
        errorView.bind(uiModel.error)
    }

    /**
     * The adapter is updated before visibility changes. The banner call runs on every content
     * update, whether the flag is true or false, so it can both show and hide the banner.
     */
    private fun showContent(uiModel: PathDescriptionUiModel.Content) {
        adapter.setContent(uiModel)
        with(binding) {
            swipeRefreshLayout.visibility = VISIBLE
            swipeRefreshLayout.isRefreshing = uiModel.isRefreshing
            closeEmptyViewButton.visibility = GONE
            errorView.visibility = GONE
        }

        uiModel.inaccessibleError?.let { inaccessibleError -> showInaccessibleError(inaccessibleError) }
        uiModel.userActionError?.let { error -> showUserActionError(error) }
        showCertificateNotAvailableMessage(uiModel.certificateNotAvailableError)
    }

    /**
     * The presenter is told right after the snackbar is shown.
     */
    private fun showUserActionError(error: String) {
        Snackbar.make(binding.errorView, error, Snackbar.LENGTH_SHORT).show()

        presenter.onUserActionErrorShown()
    }

    /**
     * Request code 0 does not match WITHDRAW_POPUP_REQUEST, so onPopupResult ignores any answer to
     * this popup.
     */
    private fun showInaccessibleError(inaccessibleErrorText: String) {
        Popup.show(
            targetActivity = this,
            model = PopupUiModel(
                iconResourceId = null,
                title = inaccessibleErrorText,
                description = null,
                positiveActionNameResourceId = "ok",
                cancelable = true,
                requestCode = 0,
            ),
        )
        presenter.onInaccessibleErrorShown()
    }

    /**
     * Example: the first true update launches a 5000 ms timer. Another true update 2 s later finds
     * it active and keeps it, so the banner still hides at 5 s. Once the timer has run, it is no
     * longer active, and a later true starts a new one. A false update cancels any timer and
     * clears the field.
     */
    private fun showCertificateNotAvailableMessage(isVisible: Boolean) {
        // Dismisses the banner automatically after a delay
        val hideBannerJob = if (isVisible) {
            bannerTimerJob?.takeIf { it.isActive } ?: lifecycleScope.launch {
                delay(BANNER_SHOWING_TIME)
                presenter.onCertificateNotAvailableMessageShown()
            }
        } else {
            bannerTimerJob?.cancel()
            null
        }
        bannerTimerJob = hideBannerJob

        // The compose content is replaced on every call, so the banner always reflects the latest
        // isVisible.
        binding.composeViewForBanner.setContent {
            M360Theme {
                animatedBanner(isVisible) {
                    // Closing by hand cancels the pending timer so the presenter is not notified a
                    // second time when the delay ends.
                    hideBannerJob?.cancel()
                    presenter.onCertificateNotAvailableMessageShown()
                }
            }
        }
    }

    @Composable
    fun animatedBanner(isVisible: Boolean, onClose: () -> Unit) {
        AnimatedBanner(
            isVisible = isVisible,
        ) {
            ExtendedBanner(
                titleText = resources.getString(R.string.banner_title_certificate_not_available),
                messageText = resources.getString(R.string.banner_message_certificate_not_available),
                onClose = onClose,
                style = BannerStyle.informal(),
            )
        }
    }

    override fun onRegisterClick() { presenter.onRegister() }

    override fun onRequestEnrollmentClick() {
        presenter.onRequestEnrollmentClick()
    }

    override fun onNextClick() = presenter.onNext()

    /**
     * Withdrawal is not sent straight to the presenter. The popup's answer returns through
     * onPopupResult with WITHDRAW_POPUP_REQUEST.
     */
    override fun onWithdrawClick() {
        Popup.show(
            targetActivity = this,
            model = PopupUiModel(
                iconResourceId = R.drawable.ic_popup_info_new,
                title = getString(R.string.paths_withdraw_confirmation_title),
                description = getString(R.string.paths_withdraw_confirmation_description),
                positiveActionNameResourceId = "paths_withdraw_confirmation_positive",
                negativeActionNameResourceId = "paths_withdraw_confirmation_negative",
                cancelable = true,
                requestCode = WITHDRAW_POPUP_REQUEST,
            ),
        )
    }

    override fun onCancelRegistrationRequestClick() { presenter.onCancelRegistrationRequest() }

    override fun onPopupResult(requestCode: Int, resultCode: Int) {
        // Only the positive answer to the withdraw popup triggers withdrawal, and cancelling or
        // the negative action does nothing.
        if (requestCode == WITHDRAW_POPUP_REQUEST && resultCode == Popup.RESULT_OK) {
            presenter.onWithdraw()
        }
    }

    /**
     * Any dialog dismissal reloads the path through the presenter.
     */
    override fun onDismiss(dialog: DialogInterface) = presenter.start(pathId)

    override fun onCloseClick() {
        finish()
    }

    override fun onLanguageSelectedAt(index: Int) {
        presenter.onLanguageSelectedAt(index)
    }

    /**
     * These download actions are suspending calls, so they run in lifecycleScope. Their results
     * arrive through the uiModel flow collected in startDownloadPresenter.
     */
    override fun onDownload() {
        lifecycleScope.launch { downloadPresenter.onDownload() }
    }

    override fun onDeleteDownload() {
        lifecycleScope.launch { downloadPresenter.onDeleteDownload() }
    }

    override fun onCancelDownload() {
        lifecycleScope.launch { downloadPresenter.onCancelDownload() }
    }

    override fun onTrainingClick(trainingUiModel: TrainingUiModel) =
        presenter.onTrainingClick(trainingUiModel)

    /**
     * Only the raw id is passed here, while the slot click passes typed ids.
     */
    override fun onClassroomClick(id: Id<Classroom>) = presenter.onClassroomClick(id.raw)

    override fun onClassroomSlotClick(classroomId: Id<Classroom>, classroomSlotId: Id<ClassroomSlot>) {
        presenter.onClassroomSlotClick(classroomId, classroomSlotId)
    }

    /**
     * Maps the adapter's slotId to the presenter's classroomSlotId, and going is passed through
     * unchanged.
     */
    override fun onRSVPClick(slotId: Id<ClassroomSlot>, going: Boolean) { presenter.onRSVPAnswerTap(
        classroomSlotId = slotId,
        going = going,
    ) }

    override fun onEnabledCertificateCellTap() = presenter.onCertificateCellTap()

    override fun onDisabledCertificateCellTap() = presenter.onDisabledCertificateCellTap()

    companion object {
        // Milliseconds, so the certificate banner auto-hides after 5 seconds.
        private const val BANNER_SHOWING_TIME = 5000L
        private const val EXTRA_PATH_ID = "pathId"
        // Distinguishes the withdraw popup from the inaccessible-path popup, which uses 0.
        private const val WITHDRAW_POPUP_REQUEST = 340185

        // Sets the pathId extra, which pathId reads with !!.
        fun createIntent(context: Context, pathId: String): Intent {
            return Intent(context, PathDescriptionActivity::class.java)
                .putExtra(EXTRA_PATH_ID, pathId)
        }
    }
}
