/*
 * Displays one sheet course element: a title, rich text, an optional image, embedded frame or
 * media preview, a share-PDF button and a next button, with a reactions bar and forum highlights
 * below. Three presenters are each created through presenterInViewModel and started with values
 * read from args. They push UI models into the overloaded setUiModel methods and navigation events
 * into navigators, while view clicks call back into them. The fragment also switches the host
 * pager's swiping off while the rich text needs horizontal scrolling, and turns it back on in
 * onPause.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.m360.android.design.forumhighlights.ForumHighlightsView
import com.m360.android.design.reactions.PlayerReactionsBar
import com.m360.android.media.ui.mediapreview.view.MediaPreviewView
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import com.m360.android.player.courseplayer.ui.view.PagerContainer
import com.m360.android.player.databinding.SheetFragmentBinding
import com.m360.android.player.forumhighlights.navigation.ForumHighlightsNavigator
import com.m360.android.player.reactions.bar.ui.view.DialogFragmentHost
import com.m360.android.player.reactions.bar.ui.view.PlayerReactionsBarDelegate
import com.m360.android.richtext.RichTextViewOnClickListener
import com.m360.android.util.extensions.show
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.forumhighlights.ForumHighlightsUiModel
import com.m360.mobile.design.reactions.PlayerReactionsUiModel
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.sheet.SheetUiModel
import com.m360.mobile.player.courseelements.ui.sheet.presenter.SheetPresenter
import com.m360.mobile.player.forumhighlights.ui.ForumHighlightsPresenter
import com.m360.mobile.player.reactions.bar.ui.ReactionsBarUiModel
import com.m360.mobile.player.reactions.bar.ui.presenter.ReactionsBarPresenter
import com.m360.mobile.util.log.report
import com.m360.mobile.util.ui.setImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Receives media preview callbacks as MediaPreviewView.Listener, and acts as the
 * DialogFragmentHost through which the reactions bar delegate shows dialogs.
 */
class SheetFragment : Fragment(), DialogFragmentHost, MediaPreviewView.Listener {

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SheetFragmentBinding

    private val mediaViewerNavigator by inject<MediaViewerNavigator>()

    /**
     * Lazy, so requireActivity runs only on first use after attachment; the cast throws if the
     * host activity does not implement CourseElementContract.Navigator.
     */
    private val navigator by lazy { CourseElementNavigator(requireActivity() as CourseElementContract.Navigator) }
    /**
     * Koin's inject resolves lazily, so requireActivity is evaluated only when the first forum
     * navigation arrives.
     */
    private val forumHighlightsNavigator: ForumHighlightsNavigator by inject { parametersOf(requireActivity()) }
    /**
     * Media viewer navigations are routed to navigateToMediaViewer so a missing handler app can be
     * caught; every other navigation goes straight to the course element navigator.
     */
    private val presenter: SheetPresenter by presenterInViewModel(
        createPresenter = { scope -> get { parametersOf(scope) } },
        startPresenter = { start(args.elementId, args.elementType, args.mode) },
        bindUiModel = { uiModel.collect(::setUiModel) },
        bindNavigations = listOf(
            { mediaViewerNavigation.collect(::navigateToMediaViewer) },
            { navigation.collect(navigator::navigate) },
        ),
    )
    /**
     * Unlike the sheet presenter, this one also receives args.isOffline at creation, and it starts
     * with the course id and whether the mode enables social actions.
     */
    private val forumHighlightPresenter: ForumHighlightsPresenter by presenterInViewModel(
        createPresenter = { scope -> get { parametersOf(scope, args.isOffline) } },
        startPresenter = { start(args.courseId, args.elementId, args.elementType, args.mode.isSocialActionsEnabled) },
        bindUiModel = { uiModel.collect(::setUiModel) },
        bindNavigation = { navigation.collect(forumHighlightsNavigator::navigate) },
    )
    /**
     * Navigations from the reactions bar are handled by the delegate, which may open dialogs
     * through show on this fragment.
     */
    private val reactionsPresenter: ReactionsBarPresenter by presenterInViewModel(
        createPresenter = { scope -> get { parametersOf(scope, args.isOffline) } },
        startPresenter = { start(args.courseId, args.elementId, args.elementType, args.mode.isSocialActionsEnabled) },
        bindUiModel = { uiModel.collect(::setUiModel) },
        bindNavigation = { navigation.collect(reactionsBarDelegate::handleNavigation) },
    )
    private val richTextClickListener by inject<RichTextViewOnClickListener>()
    private val reactionsBarDelegate by inject<PlayerReactionsBarDelegate>()

    /**
     * Each callback forwards the tapped highlight's index, or a list-level action, to the forum
     * highlights presenter.
     */
    private val highlightForumClickListener = object : ForumHighlightsView.ClickListener {
        override fun replyClicked(index: Int) = forumHighlightPresenter.replySelected(index)

        override fun likeClicked(index: Int) = forumHighlightPresenter.likeSelected(index)

        override fun authorClicked(index: Int) = forumHighlightPresenter.authorSelected(index)

        override fun seeCommentsClicked() = forumHighlightPresenter.seeMoreCommentsClicked()

        override fun refreshClicked() = forumHighlightPresenter.refresh()
    }

    private val reactionBarClickListener = object : PlayerReactionsBar.OnReactionClickListener {
        // Passes the reaction's current isSelected value as received from the view, not a toggled
        // one.
        override fun onReactionClick(clickedReaction: PlayerReactionsUiModel.ReactionUiModel) {
            reactionsPresenter.onReactionSelected(clickedReaction.reactionType, clickedReaction.isSelected)
        }

        override fun onReactionCommented(
            reactionType: PlayerReactionsUiModel.ReactionViewType,
            comment: String,
        ) {
            reactionsPresenter.onReactionCommentValidated(reactionType, comment)
        }

        override fun onReactionCommentCancelled() {
            reactionsPresenter.onReactionCommentCancelled()
        }

        override fun onReactionRecapClick() {
            reactionsPresenter.onReactionRecapSelected()
        }
    }

    /**
     * Unsynchronized lazy; requireArguments throws if no arguments were set, and the !! throws if
     * the bundle lacks the ARGS entry, so instances must come from newInstance.
     */
    internal val args by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable<CourseElementFragmentArgs>(ARGS)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SheetFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Wired before initView so the reactions bar has its listener and dialog host before any
        // reactions UI model arrives.
        reactionsBarDelegate.init(reactionBarClickListener, this, binding.reactions)

        initView()
    }

    private fun initView() {
        // The error view's action button retries all three presenters through refresh.
        binding.errorView.setOnActionButtonClickListener { refresh() }
        binding.mediaView.listener = this
        binding.richTextView.isDarkMode = true
        binding.richTextView.onClickListener = richTextClickListener
        // Every measure pass re-runs the width check, so scrollability and pager swiping follow
        // the current layout.
        binding.richTextView.onMeasureListener = {
            setRichTextViewScrollableIfNeeded()
        }
        binding.mediaImageView.setOnClickListener {
            presenter.onOpenMedia()
        }
        binding.mediaEmbedViewTapInterceptor.setOnClickListener {
            presenter.onOpenMedia()
        }
        binding.sharePdfButton.setOnClickListener {
            presenter.onSharePdf()
        }
        binding.forumHighlightsView.setClickListener(highlightForumClickListener)
        binding.nextButton.setOnClickListener {
            presenter.onNext()
        }

        // The scroll listener is installed later, not here.
        delayScrollListener()
    }

    private fun delayScrollListener() = with(binding) {
        // Runs in lifecycleScope, so the pending install is cancelled if the fragment is destroyed
        // within the delay.
        lifecycleScope.launch {
            delay(DELAY_TO_FIX_VISIBILITY_BUG)
            // Each scroll change makes the reactions bar lay itself out again.
            contentView.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> reactions.requestLayout() },
            )
        }
    }

    /**
     * Restarts the reactions and sheet presenters with the same args and refreshes forum
     * highlights, so a retry reloads every section.
     */
    private fun refresh() {
        reactionsPresenter.start(
            args.courseId,
            args.elementId,
            args.elementType,
            args.mode.isSocialActionsEnabled,
        )
        forumHighlightPresenter.refresh()
        presenter.start(args.elementId, args.elementType, args.mode)
    }

    internal fun setUiModel(uiModel: SheetUiModel) {
        // The when covers all three sheet states; Loading hides content and error views.
        when (uiModel) {
            SheetUiModel.Loading -> setState(State.LOADING)

            is SheetUiModel.Content -> showContent(uiModel)

            is SheetUiModel.Error -> setError(uiModel.placeholderContent)
        }
    }

    /**
     * Exactly one of loader, error view and content view is visible for any state.
     */
    private fun setState(state: State) {
        binding.loader.loader.isVisible = state == State.LOADING
        binding.errorView.isVisible = state == State.ERROR
        binding.contentView.isVisible = state == State.CONTENT
    }

    private fun showContent(uiModel: SheetUiModel.Content) {
        setState(State.CONTENT)

        binding.titleView.text = uiModel.title
        binding.richTextView.richText = uiModel.content
        binding.mediaImageView.setImage(uiModel.mediaImage)
        binding.mediaImageView.isVisible = uiModel.mediaImage != null
        // The frame is loaded only when present, but visibility is set on the next line in every
        // case, so a frame from an earlier model is hidden when the new one has none.
        uiModel.mediaEmbedFrame?.let {
            binding.mediaEmbedView.loadFrame(it)
        }
        binding.mediaEmbedView.isVisible = uiModel.mediaEmbedFrame != null
        uiModel.mediaPreview?.let {
            binding.mediaView.setMediaPreview(it)
        }
        // The preview appears only when neither image nor frame exists; for example, a model with
        // both a preview and an image shows only the image.
        binding.mediaView.isVisible =
            uiModel.mediaPreview != null && uiModel.mediaImage == null && uiModel.mediaEmbedFrame == null
        binding.sharePdfButton.isVisible = uiModel.showsSharePdfButton
        // isGone removes the button from layout instead of leaving an empty gap.
        binding.nextButton.isGone = !uiModel.isNextEnabled
    }

    private fun setError(placeholderContent: ErrorUiModel) {
        setState(State.ERROR)
        binding.errorView.bind(placeholderContent)
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the check on return because onPause unconditionally re-enabled paging.
        setRichTextViewScrollableIfNeeded()

        // Highlights are reloaded on every resume, not only at start.
        forumHighlightPresenter.refresh()
    }

    /**
     * Restores swiping so leaving this page never leaves the pager locked.
     */
    override fun onPause() {
        super.onPause()
        (activity as? PagerContainer)?.setPagingEnabled(true)
    }

    private fun setRichTextViewScrollableIfNeeded() {
        // When the text is wider than its view it scrolls itself and the pager stops swiping, so
        // horizontal drags reach the text; the safe cast skips this if the activity is not a
        // PagerContainer.
        val richTextIsWiderThanScreen = binding.richTextView.isHorizontalScrollNeeded
        binding.richTextView.isScrollable = richTextIsWiderThanScreen
        (activity as? PagerContainer)?.setPagingEnabled(!richTextIsWiderThanScreen)
    }

    /**
     * Overload chosen by type for the reactions presenter's UI model; the delegate renders it.
     */
    internal fun setUiModel(uiModel: ReactionsBarUiModel) = reactionsBarDelegate.setUiModel(uiModel)

    /**
     * Uses the project's show extension to display dialogs requested by the reactions bar
     * delegate.
     */
    override fun show(dialogFragment: DialogFragment) = dialogFragment.show(this)

    /**
     * Overload for the forum highlights presenter's UI model, passed straight to its view.
     */
    internal fun setUiModel(uiModel: ForumHighlightsUiModel) = binding.forumHighlightsView.setUiModel(uiModel)

    override fun onMediaSelection() {
        presenter.onOpenMedia()
    }

    override fun onShareMedia() {
        presenter.onShareMedia()
    }

    internal fun navigateToMediaViewer(navigation: MediaViewerNavigation) {
        // If no activity can open the media, the exception is reported and the presenter is told
        // through onCannotOpenMedia instead of crashing.
        try {
            mediaViewerNavigator.navigate(navigation)
        } catch (exception: ActivityNotFoundException) {
            exception.report()
            presenter.onCannotOpenMedia()
        }
    }

    enum class State { CONTENT, LOADING, ERROR }

    companion object {
        /**
         * Bundle key shared by newInstance and args.
         */
        private const val ARGS = ("args")
        /**
         * Milliseconds to wait before installing the scroll listener.
         */
        private const val DELAY_TO_FIX_VISIBILITY_BUG = 1000L

        /**
         * The only place arguments are attached, which args depends on.
         */
        fun newInstance(args: CourseElementFragmentArgs): SheetFragment = SheetFragment().apply {
            arguments = bundleOf(ARGS to args)
        }
    }
}
