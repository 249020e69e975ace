/*
 * Shows the correction of a course element as a vertically paged list, together with forum
 * highlights and a reactions bar. Three presenters each get lambdas that build, start and collect
 * them; their UI models reach the view through the overloaded setUiModel functions, and their
 * navigation events go to separate navigators. The view switches between loading, error and
 * content states, and the first content can be revealed by scaling up and then shrinking a curtain
 * view owned by the activity. Scroll listeners on the pager collapse the correction and drive the
 * reactions bar once the forum page is reached.
 */
package com.m360.android.player.correction.ui.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.forumhighlights.ForumHighlightsView
import com.m360.android.design.reactions.PlayerReactionsBar
import com.m360.android.design.reactions.initPlayerReactionsBarScrollListener
import com.m360.android.design.toColorInt
import com.m360.android.player.R
import com.m360.android.player.correction.ui.view.CorrectionFragment.State.CONTENT
import com.m360.android.player.correction.ui.view.CorrectionFragment.State.ERROR
import com.m360.android.player.correction.ui.view.CorrectionFragment.State.LOADING
import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.android.player.databinding.FragmentCorrectionBinding
import com.m360.android.player.forumhighlights.navigation.ForumHighlightsNavigator
import com.m360.android.player.reactions.bar.ui.view.DialogFragmentHost
import com.m360.android.player.reactions.bar.ui.view.PlayerReactionsBarDelegate
import com.m360.android.richtext.RichTextViewOnClickListener
import com.m360.android.util.extensions.argument
import com.m360.android.util.extensions.show
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.forumhighlights.ForumHighlightsUiModel
import com.m360.mobile.design.reactions.PlayerReactionsUiModel
import com.m360.mobile.player.correction.ui.CorrectionPresenter
import com.m360.mobile.player.correction.ui.CorrectionUiModel
import com.m360.mobile.player.correction.ui.CorrectionUiModel.Content
import com.m360.mobile.player.correction.ui.CorrectionUiModel.Error
import com.m360.mobile.player.correction.ui.CorrectionUiModel.Loading
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.forumhighlights.ui.ForumHighlightsPresenter
import com.m360.mobile.player.reactions.bar.ui.ReactionsBarUiModel
import com.m360.mobile.player.reactions.bar.ui.presenter.ReactionsBarPresenter
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class CorrectionFragment : Fragment(), DialogFragmentHost {
    private val courseId by argument<String>(KEY_COURSE_ID)
    private val courseElementId by argument<String>(KEY_COURSE_ELEMENT_ID)
    private val courseElementType by argument<CourseElement.Type>(KEY_COURSE_ELEMENT_TYPE)
    private val isSocialEnabled by argument<Boolean>(KEY_IS_SOCIAL_ENABLED)
    internal val isOffline: Boolean by argument(KEY_IS_OFFLINE)
    /**
     * Lazy, so the cast runs only on the first navigation event; a host activity that does not
     * implement CourseElementContract.Navigator fails here with a ClassCastException.
     */
    private val navigator by lazy { CourseElementNavigator(requireActivity() as CourseElementContract.Navigator) }

    /**
     * The correction presenter is started with the element id only; its models go to the
     * CorrectionUiModel overload of setUiModel.
     */
    private val presenter by presenterInViewModel(
        { get<CorrectionPresenter> { parametersOf(it) } },
        { start(courseElementId) },
        { uiModel.collect(::setUiModel) },
        { navigation.collect(navigator::navigate) },
    )
    /**
     * Receives the offline flag at construction and the course and element ids, converted back
     * from the argument strings, at start.
     */
    private val reactionsPresenter by presenterInViewModel(
        { get<ReactionsBarPresenter> { parametersOf(it, isOffline) } },
        { start(courseId.toId(), courseElementId.toId(), courseElementType, isSocialEnabled) },
        { uiModel.collect(::setUiModel) },
        { navigation.collect(reactionsBarDelegate::handleNavigation) },
    )
    /**
     * Started with the same inputs as the reactions presenter; its models feed the forum page of
     * the pager.
     */
    private val forumHighlightPresenter by presenterInViewModel(
        { get<ForumHighlightsPresenter> { parametersOf(it, isOffline) } },
        { start(courseId.toId(), courseElementId.toId(), courseElementType, isSocialEnabled) },
        { uiModel.collect(::setUiModel) },
        { navigation.collect(forumHighlightsNavigator::navigate) },
    )

    /**
     * Resolved lazily with the activity as a parameter, so it must first be used while the
     * fragment is attached.
     */
    private val forumHighlightsNavigator by inject<ForumHighlightsNavigator> { parametersOf(requireActivity()) }
    private val richTextClickListener by inject<RichTextViewOnClickListener>()
    private val reactionsBarDelegate by inject<PlayerReactionsBarDelegate>()

    /**
     * Created in onCreate, before any view exists, so setUiModel can hand it data whenever a model
     * arrives.
     */
    private lateinit var pagerAdapter: CorrectionPagerAdapter
    /**
     * Plain field, not saved in the arguments, so the curtain runs at most once per fragment
     * instance.
     */
    private var isCurtainViewAnimated = false
    internal lateinit var binding: FragmentCorrectionBinding
    /**
     * Assigned in initView; the adapter's scroll callback and the pager listeners read it, so they
     * must not fire before onViewCreated.
     */
    internal lateinit var reactionsBarScrollManager: ReactionsBarScrollManager

    /**
     * Forwards each forum-highlights click to its presenter, by item index where one applies.
     */
    private val highlightForumClickListener = object : ForumHighlightsView.ClickListener {
        override fun replyClicked(index: Int) = forumHighlightPresenter.replySelected(index)
        override fun likeClicked(index: Int) = forumHighlightPresenter.likeSelected(index)
        override fun authorClicked(index: Int) = forumHighlightPresenter.authorSelected(index)
        override fun seeCommentsClicked() = forumHighlightPresenter.seeMoreCommentsClicked()
        override fun refreshClicked() = forumHighlightPresenter.refresh()
    }

    private val reactionBarClickListener = object : PlayerReactionsBar.OnReactionClickListener {
        // The reaction's current selection state is passed along so the presenter can work out the
        // toggle.
        override fun onReactionClick(clickedReaction: PlayerReactionsUiModel.ReactionUiModel) {
            reactionsPresenter.onReactionSelected(
                clickedReaction.reactionType,
                clickedReaction.isSelected
            )
        }

        override fun onReactionCommented(
            reactionType: PlayerReactionsUiModel.ReactionViewType,
            comment: String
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
     * The lazy delegate caches its first result, including null when the activity lacks the view
     * or the fragment is detached at that moment.
     */
    private val curtainView: View? by lazy {
        activity?.findViewById(R.id.curtainView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The last lambda attaches the reactions-bar scroll listener to a RecyclerView the adapter
        // supplies; it dereferences reactionsBarScrollManager, which exists only after initView.
        pagerAdapter = CorrectionPagerAdapter(
            highlightForumClickListener,
            richTextClickListener,
            { presenter.onNext() },
            { recyclerView ->
                initPlayerReactionsBarScrollListener(
                    recyclerView, reactionsBarScrollManager.playerReactionsScrollCallback()
                )
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment manager adds the returned root
        // itself.
        binding = FragmentCorrectionBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Runs after initView so binding.reactions is bound; the fragment itself is passed as the
        // host that shows reaction dialogs.
        reactionsBarDelegate.init(
            reactionBarClickListener,
            this,
            binding.reactions
        )
    }

    override fun onResume() {
        super.onResume()
        // Forum highlights are reloaded on every resume, for example after returning from the
        // comments screen.
        refresh()
    }

    private fun refresh() {
        forumHighlightPresenter.refresh()
    }

    private fun initView() = with(binding) {
        // Retry restarts only the correction presenter and reloads highlights; the reactions
        // presenter is not restarted.
        errorView.setOnActionButtonClickListener { presenter.start(courseElementId); refresh() }
        // Position 1 is the page after the correction.
        scrollDownButton.setOnClickListener { viewPager.smoothScrollToPosition(1) }
        viewPager.adapter = pagerAdapter
        CorrectionSnapHelper().attachToRecyclerView(viewPager)
        reactionsBarScrollManager = ReactionsBarScrollManager(reactions)
        // Must follow the creation of reactionsBarScrollManager, which these listeners call.
        configureViewPagerScroll()
    }

    private fun configureViewPagerScroll() {
        with(binding) {
            viewPager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Running total of vertical offset for this listener; it is never reset.
                private var scrollY = 0

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrollY += dy
                    // Example: with a pager 1000 px tall, after scrolls summing to 1000 px this is
                    // true, and the correction is collapsed on every later scroll event.
                    val forumIsScrolled = scrollY >= recyclerView.height
                    if (forumIsScrolled) {
                        pagerAdapter.forumViewHolder?.collapseCorrection()
                    }
                    reactionsBarScrollManager.onViewPagerScrolled(forumIsScrolled)
                }
            })
            viewPager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The scroll down button is only offered on the first page
                        scrollDownButton.isVisible = !recyclerView.canScrollVertically(-1)
                    }
                }
            })
        }
    }

    /**
     * The sealed model picks the branch, and each branch sets the view state.
     */
    internal fun setUiModel(uiModel: CorrectionUiModel) {
        when (uiModel) {
            is Loading -> setState(LOADING)
            is Content -> setCorrection(uiModel)
            is Error -> setError(uiModel.placeholderContent)
        }
    }

    private fun setCorrection(uiModel: Content) {
        setState(CONTENT)
        // The title colour tints the curtain so the reveal animation matches the correction.
        val titleColor = uiModel.titleColor.toColorInt(requireContext())
        curtainView?.backgroundTintList = ColorStateList.valueOf(titleColor)
        pagerAdapter.correction = uiModel
    }

    private fun setError(placeholderContent: ErrorUiModel) {
        // Bound before the state change so the error view is never shown empty.
        binding.errorView.bind(placeholderContent)
        setState(ERROR)
    }

    internal fun setUiModel(uiModel: ForumHighlightsUiModel) {
        pagerAdapter.forumHighlight = uiModel
    }

    // The first time content is shown, the curtain animation may run before the views are revealed
    private fun setState(state: State) {
        // Only the first CONTENT state, with the curtain flag set in the arguments, goes through
        // the curtain; the !! throws if the fragment has no arguments.
        if (state == CONTENT && !isCurtainViewAnimated && arguments!!.getBoolean(
                KEY_SHOULD_ANIMATE_CURTAIN
            )
        ) animateCurtain()
        else setViewVisibilities(state)
    }

    private fun setViewVisibilities(state: State) {
        with(binding) {
            loader.loader.isVisible = state == LOADING
            errorView.isVisible = state == ERROR
            viewPager.isVisible = state == CONTENT
            scrollDownButton.isVisible = state == CONTENT
            // The bar appears only once the delegate has given it a model.
            reactions.isVisible = state == CONTENT && reactions.uiModel != null
        }
    }

    private fun animateCurtain() {
        val curtainView = curtainView ?: return

        // Set before the animation starts so CONTENT models that arrive meanwhile skip the
        // curtain.
        isCurtainViewAnimated = true
        // The loader stays visible while the curtain grows.
        setViewVisibilities(LOADING)

        // Scaling by 1000 blows the curtain up far past the screen; at the end the content is
        // shown beneath it and the curtain shrinks away.
        curtainView.animateCurtain(CURTAIN_ANIMATION_SCALE)
            .withStartAction { curtainView.visibility = View.VISIBLE }
            .withEndAction { setViewVisibilities(CONTENT); closeCurtain() }
            .start()
    }

    private fun View.animateCurtain(scale: Float) =
        animate().setDuration(CURTAIN_ANIMATION_DURATION).scaleX(scale).scaleY(scale)

    private fun closeCurtain() {
        val curtainView = curtainView ?: return

        // Shrinks to nothing after a 750 ms pause, then GONE takes the curtain out of layout.
        curtainView.animateCurtain(0f)
            .setStartDelay(CURTAIN_ANIMATION_DELAY)
            .withEndAction { curtainView.visibility = View.GONE }
            .start()
    }

    internal fun setUiModel(uiModel: ReactionsBarUiModel) {
        reactionsBarDelegate.setUiModel(uiModel)

        // The reactions bar stays visible only while the scroll down button is shown
        val reactionsBarVisible = binding.reactions.isVisible && binding.scrollDownButton.isVisible
        // This line can only hide the bar; showing it again is left to setViewVisibilities.
        binding.reactions.isVisible = reactionsBarVisible
    }

    override fun show(dialogFragment: DialogFragment) {
        // The show extension is given this fragment, which then presents the dialog for the
        // reactions bar.
        dialogFragment.show(this)
    }

    enum class State {
        CONTENT,
        LOADING,
        ERROR
    }

    companion object {
        /**
         * Argument keys for the bundle built in newInstance and read by the argument delegates.
         */
        private const val KEY_IS_OFFLINE: String = "isOffline"
        private const val KEY_IS_SOCIAL_ENABLED = "isSocialEnabled"
        private const val KEY_COURSE_ID = "courseId"
        private const val KEY_COURSE_ELEMENT_ID = "key_course_element_id"
        private const val KEY_COURSE_ELEMENT_TYPE = "courseElementType"
        private const val KEY_SHOULD_ANIMATE_CURTAIN = "shouldAnimateCurtain"
        /**
         * The animation timings are in milliseconds.
         */
        private const val CURTAIN_ANIMATION_DURATION = 300L
        private const val CURTAIN_ANIMATION_DELAY = 750L
        private const val CURTAIN_ANIMATION_SCALE = 1000f

        fun newInstance(
            courseId: Id<Course>,
            courseElement: CourseElement,
            socialActionEnable: Boolean,
            animateCorrection: Boolean,
            isOffline: Boolean,
        ): CorrectionFragment {
            return CorrectionFragment().apply {
                // Ids are stored as raw strings and turned back into Id values with toId;
                // socialActionEnable and animateCorrection are stored under the social and curtain
                // keys.
                arguments = bundleOf(
                    KEY_COURSE_ID to courseId.raw,
                    KEY_COURSE_ELEMENT_ID to courseElement.id.raw,
                    KEY_COURSE_ELEMENT_TYPE to courseElement.type,
                    KEY_IS_SOCIAL_ENABLED to socialActionEnable,
                    KEY_SHOULD_ANIMATE_CURTAIN to animateCorrection,
                    KEY_IS_OFFLINE to isOffline,
                )
            }
        }
    }
}
