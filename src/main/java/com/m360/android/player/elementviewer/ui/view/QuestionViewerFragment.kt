/*
 * Shows one course element in viewer mode inside a child fragment, with a forum highlights panel
 * and a reactions bar. Two presenters are built through presenterInViewModel with the offline flag
 * and started with the course and element ids from the arguments. Their ui models are pushed into
 * the views, and their navigation goes to the forum navigator and the reactions delegate. Clicks
 * on the panel and the bar are passed back to the matching presenter. onCreateView must set the
 * binding before onViewCreated wires the listeners and adds the element fragment.
 */
package com.m360.android.player.elementviewer.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.m360.android.design.forumhighlights.ForumHighlightsView
import com.m360.android.design.reactions.PlayerReactionsBar
import com.m360.android.design.reactions.initPlayerReactionsBarScrollListener
import com.m360.android.player.R
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import com.m360.android.player.courseelements.ui.CourseElementFragmentFactory
import com.m360.android.player.databinding.QuestionViewerFragmentBinding
import com.m360.android.player.forumhighlights.navigation.ForumHighlightsNavigator
import com.m360.android.player.reactions.bar.ui.view.DialogFragmentHost
import com.m360.android.player.reactions.bar.ui.view.PlayerReactionsBarDelegate
import com.m360.android.util.extensions.animateVisibilityFromBottom
import com.m360.android.util.extensions.argument
import com.m360.android.util.extensions.show
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.forumhighlights.ForumHighlightsUiModel
import com.m360.mobile.design.reactions.PlayerReactionsUiModel
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.forumhighlights.ui.ForumHighlightsPresenter
import com.m360.mobile.player.reactions.bar.ui.ReactionsBarUiModel
import com.m360.mobile.player.reactions.bar.ui.presenter.ReactionsBarPresenter
import com.m360.mobile.util.toId
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Hosts one course element in viewer mode, with a forum highlights panel and a reactions bar
 * around it. Create it only through newInstance: the element is set directly on the instance, and
 * its ids, the course id and the offline flag are kept in arguments, so a restored fragment has
 * them too.
 */
class QuestionViewerFragment : Fragment(), DialogFragmentHost {
    /**
     * Only newInstance sets this, and it is not kept in the arguments; setContent reads it only on
     * a fresh start.
     */
    private lateinit var courseElement: CourseElement
    /**
     * Read from the bundle that newInstance fills under the ARGS key.
     */
    private val args: CourseElementFragmentArgs by argument(ARGS)

    /**
     * Set in onCreateView; every method that touches views runs after that.
     */
    private lateinit var binding: QuestionViewerFragmentBinding

    /**
     * Koin resolves this lazily, so requireActivity is first called when forum navigation is
     * collected, while the fragment is attached.
     */
    private val forumHighlightsNavigator: ForumHighlightsNavigator by inject { parametersOf(requireActivity()) }
    /**
     * The factory lambda reads the offline flag, and the start lambda the course and element ids,
     * all from args.
     */
    private val forumHighlightPresenter: ForumHighlightsPresenter by presenterInViewModel(
        { scope -> getKoinScope().get<ForumHighlightsPresenter> { parametersOf(scope, args.isOffline) } },
        { start(args.courseId, args.elementId, args.elementType, true) },
        { uiModel.collect(::setUiModel) },
        { navigation.collect(forumHighlightsNavigator::navigate) },
    )

    /**
     * Built like the forum presenter, from the offline flag, and started with the same ids; its ui
     * models reach the ReactionsBarUiModel overload of setUiModel, and its navigation reaches the
     * delegate.
     */
    private val reactionsPresenter: ReactionsBarPresenter by presenterInViewModel(
        { scope -> getKoinScope().get<ReactionsBarPresenter> { parametersOf(scope, args.isOffline) } },
        { start(args.courseId, args.elementId, args.elementType, true) },
        { uiModel.collect(::setUiModel) },
        { navigation.collect(reactionsBarDelegate::handleNavigation) },
    )
    /**
     * Declared after reactionsPresenter but used in its lambda; this works because inject resolves
     * only on first access.
     */
    private val reactionsBarDelegate by inject<PlayerReactionsBarDelegate>()

    private val fragmentFactory: CourseElementFragmentFactory by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QuestionViewerFragmentBinding.inflate(inflater)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads highlights every time the fragment resumes, including the first time, so changes
        // made on other screens show up.
        forumHighlightPresenter.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The delegate gets the reaction click listener, this fragment as the dialog host, and the
        // bar view, so binding must already exist.
        reactionsBarDelegate.init(
            reactionBarClickListener,
            this,
            binding.reactionsBar
        )
        initView()
        // A restored fragment gets its element fragment back from childFragmentManager.
        if (savedInstanceState == null) setContent()
    }

    private fun initView() {
        binding.forumHighlightsView.setClickListener(highlightForumClickListener)
        // Ties the scrolling of the content area to the reactions bar.
        initPlayerReactionsBarScrollListener(binding.content, binding.reactionsBar)
    }

    private fun setContent() {
        // The mode is always Viewer, the same as the mode newInstance stores in args.
        val fragment = fragmentFactory.newInstance(
            courseElement = courseElement,
            courseId = args.courseId,
            mode = CourseElementContract.Mode.Viewer,
            isOffline = args.isOffline
        )
        // replace swaps out any fragment already in contentContainer instead of stacking a second
        // one.
        childFragmentManager.beginTransaction()
            .replace(R.id.contentContainer, fragment)
            .commit()
    }

    /**
     * The two setUiModel overloads are chosen by parameter type through the ::setUiModel
     * references in the collect lambdas.
     */
    private fun setUiModel(uiModel: ForumHighlightsUiModel) {
        binding.forumHighlightsView.setUiModel(uiModel)
    }

    private fun setUiModel(uiModel: ReactionsBarUiModel) {
        // Only Content is drawn here; every other state goes to the delegate.
        when (uiModel) {
            is ReactionsBarUiModel.Content -> {
                binding.reactionsBar.setUiModel(uiModel.content)
                // Each Content update schedules its own animation.
                animateReactionsBarVisibility()
            }
            else -> reactionsBarDelegate.setUiModel(uiModel)
        }
    }

    private fun animateReactionsBarVisibility() {
        // The runnable is posted on the bar view and runs DELAY_SHOW_REACTIONS_BAR milliseconds
        // later.
        binding.reactionsBar.postDelayed(
            {
                binding.reactionsBar.animateVisibilityFromBottom(makeVisible = true)
            },
            DELAY_SHOW_REACTIONS_BAR
        )
    }

    /**
     * Row indexes from the view are passed to the presenter unchanged.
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
        override fun onReactionClick(clickedReaction: PlayerReactionsUiModel.ReactionUiModel) {
            // Sends the reaction type with its current isSelected value, so the presenter knows
            // the state before the click.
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

    override fun show(dialogFragment: DialogFragment) {
        // Fulfils DialogFragmentHost by showing the dialog through the show extension, with this
        // fragment as the argument.
        dialogFragment.show(this)
    }

    companion object {
        /**
         * In milliseconds: the reactions bar appears 1000 ms after a Content ui model arrives.
         */
        private const val DELAY_SHOW_REACTIONS_BAR = 1000L
        private const val ARGS = "args"

        /**
         * For example, an element with id e1 and course id c1 gives args with elementId e1, that
         * element's type, courseId c1 turned into an id, Viewer mode and the offline flag as
         * given.
         */
        fun newInstance(courseElement: CourseElement, courseId: String, isOffline: Boolean) =
            QuestionViewerFragment().also {
                it.courseElement = courseElement
                it.arguments = bundleOf(
                    ARGS to CourseElementFragmentArgs(courseElement.id, courseElement.type, courseId.toId(), CourseElementContract.Mode.Viewer, isOffline),
                )
            }
    }
}
