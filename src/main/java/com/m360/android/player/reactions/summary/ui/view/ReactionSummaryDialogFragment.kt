/*
 * Shows a dialog listing who reacted to one course element, with one tab per reaction kind and its
 * count, driven by a ReactionSummaryPresenter held in a PresenterViewModel. newInstance stores the
 * element id and type in the arguments bundle; both are read lazily and passed to presenter.start
 * once the fragment is started. The init block binds the presenter's uiModel flow to setUiModel
 * and its navigation flow to the UserNavigator. setUiModel picks one of four states, and each
 * state handler first hides every content view so that only its own view shows. Those views are
 * lateinit fields assigned in onViewCreated, so ui models must only reach setUiModel after the
 * view exists.
 */
package com.m360.android.player.reactions.summary.ui.view

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.savedstate.SavedStateRegistryOwner
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.m360.android.design.list.PlaceholderView
import com.m360.android.design.reactions.ReactionsTabCustomView
import com.m360.android.design.user.UserViewHolder
import com.m360.android.player.R
import com.m360.android.util.PresenterViewModel
import com.m360.android.util.startBinding
import com.m360.android.util.whenStarted
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.UserUiModel
import com.m360.mobile.reactions.ui.CustomReactionImage
import com.m360.mobile.reactions.ui.summary.ReactionSummaryUiModel
import com.m360.mobile.reactions.ui.summary.presenter.ReactionSummaryPresenter
import com.m360.mobile.user.navigation.UserNavigator
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ReactionSummaryDialogFragment : DialogFragment(), UserViewHolder.Listener {

    /**
     * Throws IllegalStateException when the arguments lack the key. LazyThreadSafetyMode.NONE
     * skips synchronization, so this must be read from a single thread.
     */
    private val elementId by lazy(LazyThreadSafetyMode.NONE) {
        check(arguments?.containsKey(EXTRA_ELEMENT_ID) == true) {
            "Extra $EXTRA_ELEMENT_ID is required"
        }
        // The cast also throws if the key is present but its value is null.
        requireArguments().getString(EXTRA_ELEMENT_ID) as String
    }
    private val elementType by lazy(LazyThreadSafetyMode.NONE) {
        check(arguments?.containsKey(EXTRA_ELEMENT_TYPE) == true) {
            "Extra $EXTRA_ELEMENT_TYPE is required"
        }
        // newInstance stores the enum itself, which Bundle keeps as a Serializable, so it reads
        // back with getSerializable and a cast.
        requireArguments().getSerializable(EXTRA_ELEMENT_TYPE) as CourseElement.Type
    }
    /**
     * The presenter runs in the scope the view model passes in.
     */
    private val createPresenter: (CoroutineScope) -> ReactionSummaryPresenter = {
        getKoinScope().get(parameters = { parametersOf(it) })
    }
    /**
     * The saved state is ignored; each start reloads from the argument id, turned back into an Id
     * with toId, and the element type.
     */
    private val startPresenter: (presenter: ReactionSummaryPresenter, savedState: SavedStateHandle) -> Unit =
        { presenter, _ ->
            presenter.start(elementId.toId(), elementType)
        }
    /**
     * The view model is scoped to this fragment and keyed by the presenter class name, so the same
     * presenter is reused for as long as that ViewModel lives instead of being rebuilt with the
     * fragment.
     */
    private val presenterViewModel: Lazy<PresenterViewModel<ReactionSummaryPresenter>> = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, if (this is SavedStateRegistryOwner) {
            PresenterViewModel.Factory(
                createPresenter,
                startPresenter,
                this
            )
        } else {
            PresenterViewModel.StatelessFactory(
                createPresenter,
                startPresenter
            )
        }).get(ReactionSummaryPresenter::class.java.name, PresenterViewModel::class.java) as PresenterViewModel<ReactionSummaryPresenter>
    }
    /**
     * The first access creates the view model, and with it the presenter, through createPresenter.
     */
    private val presenter by lazy { presenterViewModel.value.presenter }
    private val userNavigator: UserNavigator by inject()

    /**
     * All view fields are assigned by the init helpers in onViewCreated; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var title: TextView
    private lateinit var placeholderView: PlaceholderView
    private lateinit var loadingView: ProgressBar
    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: ReactionSummaryPagerAdapter
    private lateinit var reactionsTab: TabLayout

    /**
     * Runs at construction, before any view exists, so this block only registers bindings and a
     * start callback.
     */
    init {
        startBinding(
            presenterViewModel, this,
            { boundPresenter -> boundPresenter.uiModel.collect { setUiModel(it) } },
            { boundPresenter -> boundPresenter.navigation.collect { userNavigator.navigate(it) } },
            emptyList()
        )
        // Once the fragment is started, creates the presenter and runs startPresenter, even if no
        // binding asked for it earlier.
        whenStarted { presenterViewModel.value.start() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reaction_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
        initAppBarLayout(view)
        initTabs(view)
        initPlaceholderView(view)
    }

    /**
     * The transparent background lets the layout's own background show, and clearing the decor
     * padding lets the layout fill the whole window size.
     */
    private fun initDialog() {
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
            val size = Point()
            windowManager.defaultDisplay.getSize(size)
            // Sizes the window from the display: for example, a 1080x1920 display gives 972 by
            // 1344 pixels (90% of the width, 70% of the height).
            setLayout((size.x * WIDTH_RATIO).toInt(), (size.y * HEIGHT_RATIO).toInt())
        }
    }

    private fun initAppBarLayout(view: View) {
        title = view.findViewById(R.id.title)

        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
    }

    private fun initPlaceholderView(view: View) {
        placeholderView = view.findViewById(R.id.placeholder)
        // The no connection error is bound up front; showEmpty rebinds it with the empty content
        // and showError binds the no connection error again.
        bindNoConnectionError()
        loadingView = view.findViewById(R.id.progressBar)
    }

    /**
     * The try-again action calls onRefresh, so a retry goes back through the presenter.
     */
    private fun bindNoConnectionError() {
        placeholderView.bind(
            ErrorUiModel(
                R.drawable.ic_placeholder_no_connection,
                getString(R.string.placeholder_no_connection_title),
                getString(R.string.placeholder_no_connection_description),
                getString(R.string.try_again),
                ::onRefresh
            )
        )
    }

    /**
     * The reloaded state comes back through the uiModel flow into setUiModel, not as a return
     * value.
     */
    private fun onRefresh() {
        presenter.refresh()
    }

    private fun initTabs(view: View) {
        viewPager = view.findViewById(R.id.viewPager)
        viewPager.isFocusable = false
        // childFragmentManager makes the page fragments children of this dialog, so they follow
        // its lifecycle.
        pagerAdapter = ReactionSummaryPagerAdapter(childFragmentManager)
        viewPager.adapter = pagerAdapter

        reactionsTab = view.findViewById(R.id.reactionsTab)
        // Links tab selection to pager pages; the tabs themselves are replaced in setTabsContent.
        reactionsTab.setupWithViewPager(viewPager)
    }

    /**
     * The presenter decides the destination and emits it on its navigation flow, which the init
     * block forwards to userNavigator.
     */
    override fun onUserClick(user: UserUiModel) {
        presenter.onUserSelected(user)
    }

    private fun displaySummaryTitle(title: String) {
        this.title.text = title
    }

    private fun setUiModel(content: ReactionSummaryUiModel) {
        when (content) {
            is ReactionSummaryUiModel.Success -> setContent(content)
            is ReactionSummaryUiModel.Failure -> showError()
            is ReactionSummaryUiModel.Loading -> showLoading()
            is ReactionSummaryUiModel.Empty -> showEmpty()
        }
    }

    private fun setContent(content: ReactionSummaryUiModel.Success) {
        displaySummaryTitle(content.title)
        // hideContentViews also hides the pager, so it is made visible again right after.
        hideContentViews()
        viewPager.visibility = View.VISIBLE
        setTabsContent(content.reactions)
    }

    private fun setTabsContent(reactions: List<ReactionSummaryUiModel.ReactedUsersList>) {
        // The adapter gets its content before the tabs are rebuilt, so the custom tabs replace any
        // tabs the TabLayout derived from the adapter.
        pagerAdapter.setContent(reactions)
        reactionsTab.visibility = View.VISIBLE
        reactionsTab.removeAllTabs()
        // Tabs are added in list order, so tab i matches page i of the adapter.
        reactions.forEach { reactionsList ->
            addReactionTab(
                reactionsList.reactionHeader.emojiResId,
                reactionsList.reactionHeader.customReactionImage,
                reactionsList.reactionHeader.count.toString(),
                reactionsTab
            )
        }
    }

    private fun addReactionTab(
        @DrawableRes drawableId: Int,
        customImage: CustomReactionImage?,
        count: String,
        reactionsTab: TabLayout
    ) {
        val tab = reactionsTab.newTab()
        // The tab is added first and given its custom view after, so the custom view replaces the
        // default tab layout.
        reactionsTab.addTab(tab)

        val customView = ReactionsTabCustomView(requireContext())
        customView.setContent(count)
        // A custom image takes precedence; drawableId is only used when none is given.
        if (customImage != null) {
            customImage.showInto(customView.icon)
        } else {
            customView.icon.setImageResource(drawableId)
        }
        tab.customView = customView
    }

    /**
     * Rebinds the no-connection error because showEmpty may have replaced it with the empty
     * content.
     */
    private fun showError() {
        hideContentViews()
        bindNoConnectionError()
        placeholderView.visibility = View.VISIBLE
    }

    private fun showLoading() {
        hideContentViews()
        loadingView.visibility = View.VISIBLE
    }

    private fun showEmpty() {
        hideContentViews()
        // The empty model has no action, unlike the error model, so no retry button is bound.
        placeholderView.bind(
            ErrorUiModel(
                R.drawable.ic_placeholder_no_content,
                getString(R.string.reactions_empty_title),
                getString(getEmptyDescription())
            )
        )
        placeholderView.visibility = View.VISIBLE
    }

    @StringRes
    private fun getEmptyDescription(): Int {
        // The when covers every type; reaching the empty state for EXTERNAL_CONTENT throws
        // IllegalArgumentException.
        return when (elementType) {
            CourseElement.Type.SHEET -> R.string.reactions_empty_description_sheet
            CourseElement.Type.MEDIA -> R.string.reactions_empty_description_media
            CourseElement.Type.QUESTION, CourseElement.Type.POLL -> R.string.reactions_empty_description_question
            CourseElement.Type.EXTERNAL_CONTENT -> throw IllegalArgumentException("No reactions on external content")
        }
    }

    /**
     * INVISIBLE hides each view but keeps its layout space. The tab row is not touched here and
     * stays as the last success left it.
     */
    private fun hideContentViews() {
        placeholderView.visibility = View.INVISIBLE
        loadingView.visibility = View.INVISIBLE
        viewPager.visibility = View.INVISIBLE
    }

    companion object {
        private const val EXTRA_ELEMENT_ID = "extra_element_id"
        private const val EXTRA_ELEMENT_TYPE = "extra_element_type"
        private const val WIDTH_RATIO = 0.9
        private const val HEIGHT_RATIO = 0.7

        @JvmStatic
        fun newInstance(
            courseElementType: CourseElement.Type,
            elementId: Id<CourseElement>
        ) = ReactionSummaryDialogFragment().apply {
            // Only the raw id string is stored; startPresenter converts it back with toId.
            arguments = bundleOf(EXTRA_ELEMENT_ID to elementId.raw, EXTRA_ELEMENT_TYPE to courseElementType)
        }
    }
}
