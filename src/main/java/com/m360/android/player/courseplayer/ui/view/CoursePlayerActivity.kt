/*
 * Runs a course player: course element pages sit in a ViewPager2, and user actions go to a
 * CoursePlayerPresenter, which the presenterInViewModel delegate creates and starts from the
 * Params in the launching intent. The presenter's three streams drive the screen. Its ui model
 * stream switches between loading, content and error. Its navigation stream either finishes the
 * activity with a result or opens the next course, path or program. Its popup stream shows error
 * popups. Next/previous buttons, user swipes and progress item clicks do not move the pager
 * themselves; they ask the presenter to select an element, and the pager follows the activeIndex
 * of the next Content model.
 */
package com.m360.android.player.courseplayer.ui.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import com.m360.android.design.Popup
import com.m360.android.design.extensions.setTransparentStatusBar
import com.m360.android.design.player.progress.PlayerProgressAdapter
import com.m360.android.design.player.progress.PlayerProgressItemViewHolder
import com.m360.android.media.ui.MediaDownloader
import com.m360.android.player.courseelements.ui.CourseElementFragmentFactory
import com.m360.android.player.databinding.ActivityCoursePlayerBinding
import com.m360.android.rustici.ui.navigator.OnlineCourseElementNavigator
import com.m360.android.util.extensions.animateVisibilityFade
import com.m360.android.util.extensions.extra
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.achievements.ui.update.presenter.AchievementsUpdatePresenter
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptNextStep
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.design.PlayerProgressSummaryUiModel
import com.m360.mobile.design.PopupUiModel
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.player.analytics.PlayerProgressAnalytics
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseplayer.ui.CoursePlayerUiModel
import com.m360.mobile.player.courseplayer.ui.presenter.CoursePlayerNavigation
import com.m360.mobile.player.courseplayer.ui.presenter.CoursePlayerPresenter
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.program.navigation.ProgramNavigator
import com.m360.mobile.util.toId
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Serves as the navigator for course element fragments and online elements, the pager container,
 * the progress summary listener and the popup listener, so all these callbacks funnel into the
 * presenter, the downloader or the pager.
 */
class CoursePlayerActivity : AppCompatActivity(),
    CourseElementContract.Navigator,
    OnlineCourseElementNavigator,
    PagerContainer,
    PlayerProgressAdapter.Listener,
    Popup.Listener {

    companion object {
        const val CLEAR_STACK_REQUEST = 7828
        const val START_PLAYER_REQUEST = 7827
        /**
         * Result extra set to true whenever nextStep hands off to another screen.
         */
        const val EXTRA_CLEAR_STACK = "extra_clear_stack"
        /**
         * Result extra carrying whether the course was finished inside the player when the
         * presenter asks to close.
         */
        const val EXTRA_COURSE_FINISHED_IN_PLAYER = "extra_course_finished_in_player"
        const val KEY_PARAMS = "key_params"

        /**
         * Stores params under KEY_PARAMS, the same key the params delegate below reads.
         */
        fun newIntent(context: Context, params: Params): Intent =
            Intent(context, CoursePlayerActivity::class.java).apply {
                putExtra(KEY_PARAMS, params)
            }
    }

    private val params: Params by extra(KEY_PARAMS)

    /**
     * externalContentUrl is assigned before start so it is already set when the first Content
     * model reaches showExternalContentIfAvailable. A null attemptId is passed as null instead of
     * going through toId.
     */
    private val presenter: CoursePlayerPresenter by presenterInViewModel(
        createPresenter = { scope ->
            get<CoursePlayerPresenter> { parametersOf(scope, lifecycle, params.playOffline) }
        },
        startPresenter = {
            externalContentUrl = params.externalContentUrl
            start(
                params.attemptId?.toId(),
                params.attemptContext,
                params.startCourseElementId,
                params.externalContentPlatform
            )
        },
        bindUiModel = { uiModel.collect(::setUiModel) },
        bindNavigations = listOf(
            { navigation.collect(::navigateTo) },
            { popupUiModel.collect(::showErrorPopup) }
        )
    )

    private val analytics: PlayerProgressAnalytics by inject()
    private val courseElementFragmentFactory: CourseElementFragmentFactory by inject()
    private val courseNavigator: CourseNavigator by inject()
    private val programNavigator: ProgramNavigator by inject()
    private val pathNavigator: PathNavigator by inject()

    private lateinit var binding: ActivityCoursePlayerBinding

    /**
     * Second presenter whose ui model is collected by achievementsUpdateCollector on this
     * activity, independently of the course player presenter.
     */
    private val achievementsUpdatePresenter: AchievementsUpdatePresenter by presenterInViewModel(
        createPresenter = { scope ->
            get<AchievementsUpdatePresenter> { parametersOf(scope) }
        },
        startPresenter = { start() },
        bindUiModel = { uiModel.collect(achievementsUpdateCollector(this@CoursePlayerActivity)) }
    )

    /**
     * Lazy so params and the injected factory are first read in initViewPager, after the activity
     * has its intent, not while the activity object is being constructed.
     */
    private val contentAdapter: PlayerContentAdapter by lazy {
        PlayerContentAdapter(
            this,
            courseElementFragmentFactory,
            params.playOffline
        )
    }

    /**
     * Receives the media callbacks forwarded from course element fragments.
     */
    private val downloader: MediaDownloader = MediaDownloader(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoursePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        setTransparentStatusBar()
        binding.closeView.setOnClickListener {
            onBackPressed()
        }
        // Asks for the neighbouring page instead of scrolling. An index past either end, such as
        // -1 from the first page, finds no page in onContentPageSelected and changes nothing,
        // though the analytics event is still sent.
        binding.nextButton.setOnClickListener {
            onContentPageSelected(binding.viewPager.currentItem + 1)
            analytics.onNextClick()
        }
        binding.previousButton.setOnClickListener {
            onContentPageSelected(binding.viewPager.currentItem - 1)
            analytics.onPreviousClick()
        }
        initViewPager()
    }

    /**
     * Separates user swipes from the programmatic setCurrentItem in showContent, so only swipes
     * are reported back to the presenter.
     */
    private var isUserDraggingPages = false

    private fun initViewPager() {
        binding.viewPager.apply {
            adapter = contentAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Update the flag when user starts page dragging
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        this@CoursePlayerActivity.isUserDraggingPages = true
                    }
                }

                // onPageSelected also fires for setCurrentItem. Forwarding those calls would echo
                // every presenter-driven move back to the presenter as a new selection.
                override fun onPageSelected(position: Int) {
                    if (isUserDraggingPages) {
                        onContentPageSelected(position)
                        // Reset the flag
                        this@CoursePlayerActivity.isUserDraggingPages = false
                    }
                }
            })
        }
        // defaultFocusHighlightEnabled exists only from API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Disable the default focus highlight on the pages
            binding.viewPager.children.forEach { it.defaultFocusHighlightEnabled = false }
        }
    }

    /**
     * super is not called, so back never finishes the activity directly; the presenter decides and
     * answers through a Close navigation.
     */
    override fun onBackPressed() = presenter.onClose()

    private fun setUiModel(uiModel: CoursePlayerUiModel) {
        when (uiModel) {
            is CoursePlayerUiModel.Loading -> showLoading()
            is CoursePlayerUiModel.Content -> showContent(uiModel)
            is CoursePlayerUiModel.Failed -> showErrorPlaceholder(uiModel)
        }
    }

    private fun showLoading() {
        binding.loader.loader.animateVisibilityFade(true)
    }

    /**
     * Each Content emission replaces the whole page list and repositions the pager. The flipper
     * child is changed only when it differs, to avoid resetting a view that is already shown.
     */
    private fun showContent(uiModel: CoursePlayerUiModel.Content) {
        if (binding.viewFlipper.displayedChild != ViewState.CONTENT.ordinal) {
            binding.viewFlipper.displayedChild = ViewState.CONTENT.ordinal
        }
        binding.loader.loader.animateVisibilityFade(false)
        // Pages are empty only before the first Content, so the first load jumps straight to
        // activeIndex (for example page 3 with no animation) and later changes scroll smoothly.
        val firstLoad = contentAdapter.pages.isEmpty()
        contentAdapter.pages = uiModel.pages
        binding.viewPager.setCurrentItem(uiModel.summary.activeIndex, !firstLoad)
        ObjectAnimator.ofInt(binding.summaryProgress, "progress", uiModel.progress).start()
        binding.nextButton.isEnabled = uiModel.isNextAccessible
        binding.previousButton.isEnabled = uiModel.isPreviousAccessible
        showExternalContentIfAvailable()
        // The listener is set again on every Content emission; each click opens the summary dialog
        // and logs analytics.
        binding.summaryView.setOnClickListener {
            CourseSummaryDialogFragment.show(this)
            analytics.onSummaryClick()
        }
    }

    /**
     * One-shot: the field is cleared before the browser intent starts, so later Content emissions
     * do not reopen the URL. Returns null when there is no URL.
     */
    private fun showExternalContentIfAvailable(): Unit? =
        externalContentUrl?.let { url ->
            externalContentUrl = null
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

    private fun showErrorPlaceholder(uiModel: CoursePlayerUiModel.Failed) {
        if (binding.viewFlipper.displayedChild != ViewState.ERROR.ordinal) {
            binding.viewFlipper.displayedChild = ViewState.ERROR.ordinal
        }
        binding.errorPlaceholder.bind(uiModel.placeholderContent)
        binding.loader.loader.animateVisibilityFade(false)
    }

    /**
     * A null model means no popup is pending. The presenter is told once the popup is displayed.
     */
    private fun showErrorPopup(uiModel: PopupUiModel?) {
        uiModel ?: return
        Popup.show(this@CoursePlayerActivity, uiModel)
        presenter.onPopupShown()
    }

    /**
     * Filled from params when the presenter starts and consumed by showExternalContentIfAvailable.
     */
    private var externalContentUrl: String? = null

    private fun navigateTo(navigation: CoursePlayerNavigation) {
        when (navigation) {
            is CoursePlayerNavigation.Close -> close(navigation.isCourseFinishedInPlayer)
            is CoursePlayerNavigation.NextStep -> nextStep(
                navigation.nextStep,
                navigation.attemptContext
            )
        }
    }

    /**
     * The clear-stack result is set before the branch, so every path, including types and contexts
     * that open nothing, finishes with it. The exception is COURSE in a Program context, where
     * close(true) replaces it with the course-finished result. Only a Path context yields an
     * in-path course navigation, using its pathSessionId.
     */
    private fun nextStep(nextStep: AttemptNextStep, attemptContext: AttemptContext) {
        setResult(Activity.RESULT_OK, Intent().apply { putExtra(EXTRA_CLEAR_STACK, true) })
        when (nextStep.type) {
            AttemptNextStep.Type.COURSE ->
                when (attemptContext) {
                    is AttemptContext.Path -> courseNavigator.navigate(
                        CourseNavigation.PathCourse(
                            nextStep.id,
                            attemptContext.pathSessionId
                        )
                    )

                    is AttemptContext.Program -> close(true)
                    else -> Unit
                }

            AttemptNextStep.Type.PATH ->
                pathNavigator.navigate(PathNavigation.Path(nextStep.id))

            AttemptNextStep.Type.PROGRAM ->
                programNavigator.navigate(ProgramNavigation.Session(nextStep.id))

            else -> Unit
        }
        finish()
    }

    /**
     * Reports whether the course was finished in the player to the calling screen, then ends the
     * activity.
     */
    private fun close(isCourseFinishedInPlayer: Boolean) {
        setResult(
            Activity.RESULT_OK,
            Intent().apply { putExtra(EXTRA_COURSE_FINISHED_IN_PLAYER, isCourseFinishedInPlayer) })
        finish()
    }

    /**
     * These fragment callbacks only forward to the presenter or the downloader; the pager reacts
     * later through the ui model stream.
     */
    override fun onQuestionAnswered(courseElementId: String) {
        presenter.onQuestionAnswered(courseElementId)
    }

    override fun onMediaIsNotDownloaded(isPdf: Boolean) {
        downloader.onMediaIsNotDownloaded(isPdf)
    }

    override fun onShareMedia(path: String, isPdf: Boolean) {
        downloader.onShareMedia(path, isPdf)
    }

    override fun onNext(courseElementId: String) {
        presenter.onNext(courseElementId)
    }

    override fun onClose(nextStep: AttemptNextStep?) {
        presenter.onClose(nextStep)
    }

    override fun onRetry() {
        presenter.onRetry()
    }

    /**
     * Turns off swiping only; the next and previous buttons and progress items still select pages.
     */
    override fun setPagingEnabled(enabled: Boolean) {
        binding.viewPager.isUserInputEnabled = enabled
    }

    /**
     * Only a positive result for request code 478 forces the close through the presenter; other
     * popups and dismissals are ignored.
     */
    override fun onPopupResult(requestCode: Int, resultCode: Int) {
        if (requestCode == 478 && resultCode == Popup.RESULT_OK) {
            presenter.onForceClose()
        }
    }

    /**
     * Selection goes by element id rather than adapter position, and the pager moves when the
     * presenter emits the updated activeIndex.
     */
    override fun onPlayerProgressItemClicked(
        viewHolder: PlayerProgressItemViewHolder,
        itemUiModel: PlayerProgressSummaryUiModel.Element
    ) {
        presenter.onCourseElementSelected(itemUiModel.id)
        analytics.onItemClick()
    }

    override fun onPlayerProgressEndItemClicked(
        viewHolder: PlayerProgressItemViewHolder,
        itemUiModel: PlayerProgressSummaryUiModel.Element
    ) {
        presenter.onEndSelected()
        analytics.onItemClick()
    }

    /**
     * Works on a snapshot list of the current pages. getOrNull turns an out-of-range position into
     * no action. Element, Rustici and Correction pages all select by their course element's raw
     * id, End selects the end, and any other page type is ignored.
     */
    private fun onContentPageSelected(position: Int) {
        contentAdapter.pages.toList().getOrNull(position)?.let { page ->
            when (page) {
                is CoursePlayerUiModel.Content.Page.CourseElement ->
                    presenter.onCourseElementSelected(page.courseElement.id.raw)

                is CoursePlayerUiModel.Content.Page.RusticiElement ->
                    presenter.onCourseElementSelected(page.courseElement.id.raw)

                is CoursePlayerUiModel.Content.Page.Correction ->
                    presenter.onCourseElementSelected(page.courseElement.id.raw)

                is CoursePlayerUiModel.Content.Page.End -> presenter.onEndSelected()

                else -> Unit
            }
        }
    }

    /**
     * Ordinals are used as viewFlipper child indices, so CONTENT (0) and ERROR (1) must match the
     * child order in the layout.
     */
    enum class ViewState {
        CONTENT,
        ERROR
    }

    /**
     * Parcelled into the launching intent. attemptId, startCourseElementId and both
     * external-content fields may be null, and playOffline also controls how the adapter and
     * presenter are built.
     */
    data class Params(
        val attemptId: String?,
        val attemptContext: AttemptContext,
        val startCourseElementId: String?,
        val playOffline: Boolean,
        val externalContentUrl: String?,
        val externalContentPlatform: String?
    ) : Parcelable {

        /**
         * Reads fields in exactly the order writeToParcel writes them. playOffline is stored as
         * one byte, and any nonzero byte reads as true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readAttemptContext(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(attemptId)
            parcel.writeAttemptContext(attemptContext)
            parcel.writeString(startCourseElementId)
            parcel.writeByte(if (playOffline) 1 else 0)
            parcel.writeString(externalContentUrl)
            parcel.writeString(externalContentPlatform)
        }

        override fun describeContents(): Int = 0

        /**
         * Parcelable requires the creator to be reachable as CREATOR, which naming the companion
         * object provides.
         */
        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params = Params(parcel)

            override fun newArray(size: Int): Array<Params?> = arrayOfNulls(size)
        }
    }
}
