/*
 * Shows a course module screen by binding a ModuleUiModel.Course into the header, element list,
 * start button, download control, language popup and a bottom-sheet description, and passes user
 * actions to the injected presenter. Data can arrive before or after the view exists, because both
 * the uiModel setter and onViewCreated lead into bind. bind also calls presenter.start with the
 * course id taken from the Params argument. The presenter answers through setDownloadState and
 * showPlayer; showPlayer picks between the SCORM player and the course player. Params travel in
 * the fragment arguments as a Parcelable that newInstance puts there.
 */
package com.m360.android.navigation.course.view

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.m360.android.R
import com.m360.android.databinding.CourseFragmentBinding
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.navigation.course.CourseFragmentContract
import com.m360.android.navigation.program.modules.view.WindowInsetsFixer
import com.m360.android.offline.ui.DownloadView
import com.m360.android.player.courseplayer.ui.view.CoursePlayerActivity
import com.m360.android.player.courseplayer.ui.view.readAttemptContext
import com.m360.android.player.courseplayer.ui.view.writeAttemptContext
import com.m360.android.richtext.RichTextView
import com.m360.android.scorm.ui.player.view.ScormPlayerActivity
import com.m360.android.util.extensions.dpToPx
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.design.ModuleUiModel
import com.m360.mobile.richtext.RichTextUiModelMapper
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlin.math.max

class CourseFragment :
    DaggerFragment(),
    CourseFragmentContract.View {
    @Inject
    lateinit var presenter: CourseFragmentContract.Presenter

    @Inject
    lateinit var richTextUiModelMapper: RichTextUiModelMapper

    @Inject
    lateinit var richTextViewOnClickListener: RichTextView.OnClickListener
    private lateinit var binding: CourseFragmentBinding
    private val elementAdapter = CourseElementAdapter()

    /**
     * Read lazily on first use from the arguments that newInstance sets; the non-null cast throws
     * if the fragment was built without them.
     */
    private val params by lazy {
        arguments?.getParcelable<Params>(KEY_PARAMS) as Params
    }
    private lateinit var languagePopupWindow: ListPopupWindow

    /**
     * A non-null model is bound right away only once the view binding exists; before that it is
     * only stored, and onViewCreated binds it. Setting null leaves the views as they were.
     */
    var uiModel: ModuleUiModel.Course? = null
        set(value) {
            field = value
            if (value != null && this::binding.isInitialized) {
                bind(value)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = CourseFragmentBinding.inflate(inflater, container, false).apply { binding = this }.root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run before any bind, because bindLanguageView uses the
        // languagePopupWindow created here.
        initViews()
        WindowInsetsFixer().applyTo(view)
        // Picks up a model that was set before the view was created.
        uiModel?.also { bind(it) }
    }

    private fun initViews() {
        binding.moduleView.setOnShowDescriptionButtonClick(::showDescription)
        initDownloadView(binding)
        initElementRecycler(binding)
        binding.startView.setOnClickListener { presenter.onStartCourse() }

        // The description sheet starts hidden; showDescription half-expands it and the close
        // button hides it again.
        BottomSheetBehavior.from(binding.bottomSheet).apply {
            this.state = BottomSheetBehavior.STATE_HIDDEN
            this.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // A NaN offset would propagate into the header alpha and elevation, so it is
                    // ignored.
                    if (slideOffset.isNaN()) {
                        return
                    }
                    setBottomSheetHeaderVisibility(slideOffset)
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {}
            })
            binding.closeView.setOnClickListener {
                this.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }

        binding.descriptionView.onClickListener = richTextViewOnClickListener
        binding.descriptionView.isScrollable = true
        binding.initLanguageSelection()
    }

    internal fun CourseFragmentBinding.initLanguageSelection() {
        val context = requireContext()
        languagePopupWindow = ListPopupWindow(context, null, R.attr.listPopupWindowStyle).apply {
            anchorView = languageView
            isModal = true
            verticalOffset = context.dpToPx(MARGIN_TOP_POPUP).toInt()
            // position indexes translations in the same order as the labels that bindLanguageView
            // gives the adapter. The pair's second value goes to the host activity only if it
            // implements LanguageDelegate; otherwise the click does nothing but dismiss.
            setOnItemClickListener { _, _, position, _ ->
                uiModel?.translations?.get(position)?.second?.also {
                    (activity as? LanguageDelegate)?.onLanguageSelected(it)
                }
                languagePopupWindow.dismiss()
            }
        }
        languageView.setOnClickListener { languagePopupWindow.show() }
    }

    private fun initDownloadView(binding: CourseFragmentBinding) {
        binding.downloadView.listener = object : DownloadView.Listener {
            override fun onDownload() = presenter.onDownloadCourse()

            override fun onDeleteDownload() = presenter.onDeleteCourse()

            override fun onCancelDownload() = presenter.onCancelCourseDownload()
        }
    }

    private fun initElementRecycler(binding: CourseFragmentBinding) {
        binding.elementsView.apply {
            adapter = elementAdapter
            addItemDecoration(
                MarginItemDecoration(
                    resources,
                    R.dimen.list_item_view_padding,
                    right = R.dimen.list_item_view_padding,
                    bottomHeightRes = R.dimen.recycler_view_inter_margin_big,
                ),
            )
        }
    }

    private fun showDescription() {
        // Without a description the sheet would open empty, so the click is ignored.
        if (uiModel?.courseDescription == null) {
            return
        }
        BottomSheetBehavior.from(binding.bottomSheet).apply {
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
    }

    private fun bind(uiModel: ModuleUiModel.Course) {
        // presenter.start is called on every bind, not once per view, so each new non-null model
        // triggers it again.
        presenter.start(params.attemptContext.courseId)
        binding.moduleView.bind(uiModel.courseUiModel)
        bindStartButton(uiModel)

        elementAdapter.apply {
            setListener { presenter.onElementSelected(it) }
            setElements(uiModel.courseElements)
        }

        binding.descriptionView.richText = uiModel.courseDescription?.let { richTextUiModelMapper.map(it) }
        // Hides the list entirely when the course has no elements.
        binding.elementsView.run { visibility = if (uiModel.courseElements.isNotEmpty()) View.VISIBLE else View.GONE }
        binding.bindLanguageView(uiModel)
    }

    private fun CourseFragmentBinding.bindLanguageView(uiModel: ModuleUiModel.Course) {
        // The first value of each translation pair is the label shown in the popup.
        val languages = uiModel.translations.map(Pair<String, Any>::first)
        languagePopupWindow.setAdapter(
            ArrayAdapter(
                requireContext(),
                R.layout.item_language_popup,
                languages,
            ),
        )

        // Popup width is the widest single language row, each measured alone in a throwaway
        // ListView; with no translation it is 0.
        languagePopupWindow.width = languages
            .map { measurePopupWidth(listOf(it)) }
            .maxOrNull() ?: 0

        // The end margin leaves room for the download view when it is visible: 68dp instead of
        // 16dp.
        val marginEnd = if (downloadView.isVisible) {
            MARGIN_WITH_DOWNLOAD
        } else {
            MARGIN_WITHOUT_DOWNLOAD
        }

        languageView.also {
            with(it) {
                text = uiModel.currentLanguage
                isVisible = uiModel.shouldShowTranslations
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    setMarginEnd(requireContext().dpToPx(marginEnd).toInt())
                }
            }
        }.viewTreeObserver.addOnGlobalLayoutListener {
            // Aligns the popup's right edge with languageView in left-to-right layouts. For
            // example, a 300px view and a 200px popup give an offset of 100. In right-to-left
            // layouts no offset is applied.
            languagePopupWindow.horizontalOffset = if (languageView.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                0
            } else {
                languageView.width - languagePopupWindow.width
            }
        }
    }

    /**
     * Measures one throwaway ListView holding the given rows and returns its width. The ListView
     * is never attached.
     */
    private fun measurePopupWidth(languages: List<String>): Int {
        val context = requireContext()
        return ListView(context).also {
            val adapter = ArrayAdapter(
                context,
                R.layout.item_language_popup,
                languages,
            )
            it.adapter = adapter
            // A measure spec of 0 is UNSPECIFIED in both directions, so measuredWidth is the
            // content's natural width.
            it.measure(0, 0)
        }.measuredWidth
    }

    private fun bindStartButton(uiModel: ModuleUiModel.Course) {
        // The start button is shown only when elements are clickable.
        binding.startView.isVisible = uiModel.areElementsClickable
    }

    override fun setDownloadState(downloadState: DownloadView.UiModel) {
        binding.downloadView.setUiModel(
            if (uiModel?.isDownloadable != false) {
                downloadState
            } else {
                DownloadView.UiModel.NotDownloadable
            },
        )
        val shouldShowLanguageView = uiModel?.let { it.shouldShowTranslations } ?: false
        // The language selector stays visible only while the state is exactly Downloadable or
        // NotDownloadable; any other download state hides it even when translations exist.
        val isDownloaded = downloadState in listOf(DownloadView.UiModel.Downloadable, DownloadView.UiModel.NotDownloadable)
        binding.languageView.isVisible = shouldShowLanguageView && isDownloaded
    }

    override fun showPlayer(
        isCourseDownloaded: Boolean,
        startElementId: String?,
    ) {
        // Without a model there is nothing to launch.
        val uiModel = uiModel ?: return
        // Offline play needs both a downloaded copy and a course that is marked downloadable.
        val shoudlPlayOffline = isCourseDownloaded && uiModel.isDownloadable
        val intent = when {
            uiModel.isScorm -> getScormIntent(shoudlPlayOffline = shoudlPlayOffline)
            else -> getCourseIntent(uiModel, startElementId, shoudlPlayOffline = shoudlPlayOffline)
        }
        // Started from the activity with START_PLAYER_REQUEST, so the result is delivered to the
        // activity rather than to this fragment.
        requireActivity().startActivityForResult(intent, CoursePlayerActivity.START_PLAYER_REQUEST)
    }

    private fun getScormIntent(shoudlPlayOffline: Boolean) = ScormPlayerActivity.Factory.newIntent(
        requireContext(),
        ScormPlayerActivity.Params(
            attemptId = params.attemptId,
            attemptContext = params.attemptContext,
            playOffline = shoudlPlayOffline,
        ),
    )

    private fun getCourseIntent(
        uiModel: ModuleUiModel.Course,
        startElementId: String?,
        shoudlPlayOffline: Boolean,
    ) = CoursePlayerActivity.newIntent(
        requireContext(),
        CoursePlayerActivity.Params(
            attemptId = params.attemptId,
            attemptContext = params.attemptContext,
            startCourseElementId = startElementId,
            playOffline = shoudlPlayOffline,
            externalContentUrl = uiModel.externalLinkUrl,
            externalContentPlatform = uiModel.companyName,
        ),
    )

    private fun setBottomSheetHeaderVisibility(slideOffset: Float) {
        // The alpha stays 0 until slideOffset passes 0.9 and then rises linearly to 1. For
        // example, an offset of 0.95 gives (0.05 / 0.1) = 0.5 alpha and half of the 10dp maximum
        // elevation.
        val alpha = max(0.0f, (slideOffset - START_OFFSET_APPEARING) / (1f - START_OFFSET_APPEARING))
        // The header fades in and gains elevation only over the last part of the slide
        with(binding.headerView) {
            this.alpha = alpha
            this.elevation = alpha * context.dpToPx(MAX_HEADER_ELEVATION_DP)
        }
    }

    data class Params(
        val attemptId: String?,
        val attemptContext: AttemptContext,
    ) : Parcelable {
        /**
         * Fields are read in the same order writeToParcel writes them: attemptId, then
         * attemptContext.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readAttemptContext(),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(attemptId)
            parcel.writeAttemptContext(attemptContext)
        }

        override fun describeContents() = 0

        /**
         * Android finds the creator through a static field named CREATOR, which this named
         * companion object provides.
         */
        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel) = Params(parcel)

            override fun newArray(size: Int): Array<Params?> = arrayOfNulls(size)
        }
    }

    /**
     * Implemented by the host activity to receive the value of the translation picked in the
     * language popup.
     */
    interface LanguageDelegate {

        fun onLanguageSelected(language: String)
    }

    companion object {

        /**
         * The supported way to build the fragment; it stores params under KEY_PARAMS, where the
         * lazy params property reads them.
         */
        fun newInstance(params: Params): CourseFragment {
            return CourseFragment().apply {
                arguments = bundleOf(KEY_PARAMS to params)
            }
        }

        /**
         * Fraction of the bottom-sheet slide after which the header starts to appear.
         */
        private const val START_OFFSET_APPEARING = 0.9f
        private const val KEY_PARAMS = "key_params"
        private const val MAX_HEADER_ELEVATION_DP = 10
        /**
         * Margin and offset values below are in dp and are converted with dpToPx where they are
         * used.
         */
        private const val MARGIN_TOP_POPUP = 1
        private const val MARGIN_WITH_DOWNLOAD = 68
        private const val MARGIN_WITHOUT_DOWNLOAD = 16
    }
}
