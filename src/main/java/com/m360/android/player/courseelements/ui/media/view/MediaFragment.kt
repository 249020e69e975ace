/*
 * Shows one media course element and links three presenters to the screen: one for the media
 * itself, one for forum highlights and one for the reactions bar. Each presenter is created
 * through presenterInViewModel and pushes its UI model into the matching setUiModel overload. Its
 * navigation events go to a navigator or to the reactions delegate. A media model selects loading,
 * error or content, and content then picks an image, an embedded frame or a media preview. User
 * taps on those views and on the listeners call back into the presenters, and lifecycle callbacks
 * refresh forum highlights and forward resume and pause to the embedded view.
 */
package com.m360.android.player.courseelements.ui.media.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.m360.android.design.forumhighlights.ForumHighlightsView
import com.m360.android.design.reactions.PlayerReactionsBar
import com.m360.android.design.reactions.initPlayerReactionsBarScrollListener
import com.m360.android.media.ui.mediapreview.view.MediaPreviewView
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import com.m360.android.player.databinding.MediaFragmentBinding
import com.m360.android.player.forumhighlights.navigation.ForumHighlightsNavigator
import com.m360.android.player.reactions.bar.ui.view.DialogFragmentHost
import com.m360.android.player.reactions.bar.ui.view.PlayerReactionsBarDelegate
import com.m360.android.util.extensions.argument
import com.m360.android.util.extensions.show
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.forumhighlights.ForumHighlightsUiModel
import com.m360.mobile.design.reactions.PlayerReactionsUiModel
import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.media.MediaUiModel
import com.m360.mobile.player.courseelements.ui.media.presenter.MediaPresenter
import com.m360.mobile.player.forumhighlights.ui.ForumHighlightsPresenter
import com.m360.mobile.player.reactions.bar.ui.ReactionsBarUiModel
import com.m360.mobile.player.reactions.bar.ui.presenter.ReactionsBarPresenter
import com.m360.mobile.util.ui.Image
import com.m360.mobile.util.ui.setImage
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Implements DialogFragmentHost so the reactions bar delegate can open dialogs through this
 * fragment, and MediaPreviewView.Listener so taps on the preview view reach the media presenter.
 */
class MediaFragment : Fragment(), DialogFragmentHost, MediaPreviewView.Listener {
    /**
     * Assigned in onCreateView, so reading it before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: MediaFragmentBinding
    private val mediaViewerNavigator: MediaViewerNavigator by inject()
    /**
     * Lazy because requireActivity throws while the fragment is detached; the cast requires the
     * host activity to implement CourseElementContract.Navigator, else the first access throws
     * ClassCastException.
     */
    private val navigator: CourseElementNavigator by lazy {
        CourseElementNavigator(requireActivity() as CourseElementContract.Navigator)
    }
    /**
     * Two separate navigation streams are collected: mediaViewerNavigation goes to the injected
     * media viewer navigator, and navigation goes to the course element navigator.
     */
    private val presenter: MediaPresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<MediaPresenter> { parametersOf(scope) } },
        startPresenter = { start(args.elementId, args.elementType, args.mode) },
        bindUiModel = { uiModel.collect(this@MediaFragment::setUiModel) },
        bindNavigations = listOf(
            { mediaViewerNavigation.collect(mediaViewerNavigator::navigate) },
            { navigation.collect(navigator::navigate) },
        ),
    )

    /**
     * Resolving this needs an attached fragment, because the activity is passed as a Koin
     * parameter.
     */
    private val forumHighlightsNavigator: ForumHighlightsNavigator by inject { parametersOf(requireActivity()) }
    /**
     * Receives isOffline when it is created, and is started with the course id and the
     * social-actions flag taken from the mode.
     */
    private val forumHighlightPresenter: ForumHighlightsPresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<ForumHighlightsPresenter> { parametersOf(scope, args.isOffline) } },
        startPresenter = {
            start(args.courseId, args.elementId, args.elementType, args.mode.isSocialActionsEnabled)
        },
        bindUiModel = { uiModel.collect(this@MediaFragment::setUiModel) },
        bindNavigation = { navigation.collect(forumHighlightsNavigator::navigate) },
    )
    /**
     * The navigation lambda uses reactionsBarDelegate, which is declared below, and only
     * dereferences it when navigation events are collected.
     */
    private val reactionsPresenter: ReactionsBarPresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<ReactionsBarPresenter> { parametersOf(scope, args.isOffline) } },
        startPresenter = {
            start(args.courseId, args.elementId, args.elementType, args.mode.isSocialActionsEnabled)
        },
        bindUiModel = { uiModel.collect(this@MediaFragment::setUiModel) },
        bindNavigation = { navigation.collect(reactionsBarDelegate::handleNavigation) },
    )
    private val reactionsBarDelegate: PlayerReactionsBarDelegate by inject()
    /**
     * Read from the arguments bundle under ARGS, which newInstance fills; a fragment built any
     * other way has no args.
     */
    internal val args: CourseElementFragmentArgs by argument(ARGS)
    /**
     * Passes each click from the forum highlights view to the presenter, with the index exactly as
     * the view reports it.
     */
    private val highlightForumClickListener = object : ForumHighlightsView.ClickListener {
        override fun replyClicked(index: Int) {
            forumHighlightPresenter.replySelected(index)
        }

        override fun likeClicked(index: Int) {
            forumHighlightPresenter.likeSelected(index)
        }

        override fun authorClicked(index: Int) {
            forumHighlightPresenter.authorSelected(index)
        }

        override fun seeCommentsClicked() {
            forumHighlightPresenter.seeMoreCommentsClicked()
        }

        override fun refreshClicked() {
            forumHighlightPresenter.refresh()
        }
    }

    private val reactionBarClickListener = object : PlayerReactionsBar.OnReactionClickListener {
        // Sends the reaction type together with the isSelected state the tapped reaction showed at
        // the time of the click.
        override fun onReactionClick(clickedReaction: PlayerReactionsUiModel.ReactionUiModel) {
            reactionsPresenter.onReactionSelected(clickedReaction.reactionType, clickedReaction.isSelected)
        }

        override fun onReactionCommented(reactionType: PlayerReactionsUiModel.ReactionViewType, comment: String) {
            reactionsPresenter.onReactionCommentValidated(reactionType, comment)
        }

        override fun onReactionCommentCancelled() {
            reactionsPresenter.onReactionCommentCancelled()
        }

        override fun onReactionRecapClick() {
            reactionsPresenter.onReactionRecapSelected()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = MediaFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the bar, this fragment as the dialog host and the click listener before initView
        // adds the scroll listener to the same bar.
        reactionsBarDelegate.init(reactionBarClickListener, this, binding.reactions)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Forum highlights are fetched again on every resume, and the embedded media view gets the
        // resume and pause lifecycle events passed on to it.
        forumHighlightPresenter.refresh()
        binding.embedMediaView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.embedMediaView.onPause()
    }

    private fun initView() {
        // The retry button restarts all three presenters, not only the one that produced the
        // error.
        binding.errorView.setOnActionButtonClickListener { refresh() }
        binding.mediaView.listener = this
        binding.imageMediaView.setOnClickListener { presenter.onOpenMedia() }
        binding.forumHighlightsView.setClickListener(highlightForumClickListener)
        binding.nextButton.setOnClickListener { presenter.onNext() }
        binding.root.addOnLayoutChangeListener(KeyboardReactionLayoutChangeListener())
        initPlayerReactionsBarScrollListener(binding.contentView, binding.reactions)
    }

    /**
     * Uses the same arguments as the startPresenter lambdas; the reactions and media presenters
     * are started again, while forum highlights use refresh.
     */
    private fun refresh() {
        reactionsPresenter.start(args.courseId, args.elementId, args.elementType, args.mode.isSocialActionsEnabled)
        forumHighlightPresenter.refresh()
        presenter.start(args.elementId, args.elementType, args.mode)
    }

    /**
     * The three setUiModel overloads differ only by parameter type, so each bindUiModel method
     * reference picks the overload for its presenter's model.
     */
    internal fun setUiModel(uiModel: MediaUiModel) {
        when (uiModel) {
            MediaUiModel.Loading -> setState(State.LOADING)
            is MediaUiModel.Content -> showContent(uiModel)
            is MediaUiModel.Error -> setError(uiModel.placeholderContent)
        }
    }

    /**
     * Makes exactly one of the loader, error and content containers visible for each state.
     */
    private fun setState(state: State) {
        binding.loader.loader.isVisible = state == State.LOADING
        binding.errorView.isVisible = state == State.ERROR
        binding.contentView.isVisible = state == State.CONTENT
    }

    /**
     * The media branch is chosen in order: image, then embedded frame, then preview. For example,
     * a model with both an image and an embedMediaFrame shows only the image, and a model with
     * neither shows mediaPreview.
     */
    private fun showContent(uiModel: MediaUiModel.Content) {
        setState(State.CONTENT)
        binding.titleView.text = uiModel.title
        binding.nextButton.isVisible = uiModel.isNextEnabled
        binding.forumHighlightsView.isVisible = uiModel.isForumEnabled
        when {
            uiModel.image != null -> {
                showImageMedia(uiModel.image!!)
            }

            uiModel.embedMediaFrame != null -> {
                showEmbedMedia(uiModel.embedMediaFrame!!, uiModel.mediaPreview)
            }

            else -> {
                showMediaPreview(uiModel.mediaPreview)
            }
        }
    }

    /**
     * Each show* method sets the visibility of all four media views, so a view left from an
     * earlier content model is hidden.
     */
    private fun showImageMedia(image: Image) {
        binding.imageMediaProgressView.isVisible = true
        binding.imageMediaView.isVisible = true
        binding.imageMediaView.setImage(image)
        binding.embedMediaView.isVisible = false
        binding.mediaView.isVisible = false
    }

    private fun showEmbedMedia(iFrame: String, mediaPreview: MediaPreview?) {
        binding.imageMediaProgressView.isVisible = false
        binding.imageMediaView.isVisible = false
        binding.embedMediaView.isVisible = true
        // The preview is handed to the embedded view before its frame is loaded.
        binding.embedMediaView.setMediaPreview(mediaPreview)
        binding.embedMediaView.loadFrame(iFrame)
        binding.mediaView.isVisible = false
    }

    private fun showMediaPreview(mediaPreview: MediaPreview) {
        binding.imageMediaProgressView.isVisible = false
        binding.imageMediaView.isVisible = false
        binding.embedMediaView.isVisible = false
        binding.mediaView.isVisible = true
        binding.mediaView.setMediaPreview(mediaPreview)
    }

    private fun setError(placeholderContent: ErrorUiModel) {
        setState(State.ERROR)
        binding.errorView.bind(placeholderContent)
    }

    internal fun setUiModel(uiModel: ReactionsBarUiModel) {
        reactionsBarDelegate.setUiModel(uiModel)
    }

    /**
     * The dialog is shown with this fragment as its host, through the project's show extension.
     */
    override fun show(dialogFragment: DialogFragment) {
        dialogFragment.show(this)
    }

    internal fun setUiModel(uiModel: ForumHighlightsUiModel) {
        binding.forumHighlightsView.setUiModel(uiModel)
    }

    override fun onMediaSelection() {
        presenter.onOpenMedia()
    }

    override fun onShareMedia() {
        presenter.onShareMedia()
    }

    companion object {
        private const val ARGS = "args"

        /**
         * Stores args in the arguments bundle, so they are read back through the argument delegate
         * when the fragment is recreated.
         */
        fun newInstance(args: CourseElementFragmentArgs): MediaFragment {
            return MediaFragment().apply {
                arguments = bundleOf(ARGS to args)
            }
        }
    }

    enum class State { CONTENT, LOADING, ERROR }

    /**
     * Shows the reactions bar when the root view grows and hides it when the root view shrinks,
     * such as when the keyboard opens. For example, a height going from 2000 to 1200 hides the
     * bar, and going back to 2000 shows it.
     */
    private inner class KeyboardReactionLayoutChangeListener : View.OnLayoutChangeListener {
        /**
         * Starts at 0, so the first layout with a positive height counts as growth and shows the
         * bar.
         */
        private var previousHeight = 0

        override fun onLayoutChange(
            view: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            val height = bottom - top
            // Layout passes that do not change the height leave the bar's visibility as it is.
            if (height == previousHeight) return

            val hasGrown = height > previousHeight
            binding.reactions.isVisible = hasGrown
            previousHeight = height
        }
    }
}
