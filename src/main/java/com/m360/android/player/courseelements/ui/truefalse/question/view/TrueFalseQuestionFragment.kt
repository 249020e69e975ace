/*
 * Shows a true/false question that is answered by swiping a MotionLayout toward a true or a false
 * end state. UI models collected from the presenter set a four-value view state, and its setter
 * changes which views are visible only when the state actually changes. Entering content plays a
 * chained appearance animation: top texts first, then the card, then the buttons. A completed
 * swipe reports the choice to the presenter, and a touch on the motion layout stops the enclosing
 * ViewPager2 from swiping until the gesture ends.
 */
package com.m360.android.player.courseelements.ui.truefalse.question.view

import android.app.AlertDialog
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.viewpager2.widget.ViewPager2

import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.courseelements.ui.truefalse.question.view.TrueFalseQuestionFragment.ViewState.ANSWERED_CONTENT
import com.m360.android.player.courseelements.ui.truefalse.question.view.TrueFalseQuestionFragment.ViewState.CONTENT
import com.m360.android.player.courseelements.ui.truefalse.question.view.TrueFalseQuestionFragment.ViewState.ERROR
import com.m360.android.player.courseelements.ui.truefalse.question.view.TrueFalseQuestionFragment.ViewState.LOADING
import com.m360.android.player.databinding.FragmentTrueFalseQuestionBinding
import com.m360.android.util.extensions.animateVisibilityFade
import com.m360.android.util.extensions.argument
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.truefalse.question.TrueFalseQuestionUiModel
import com.m360.mobile.player.courseelements.ui.truefalse.question.presenter.TrueFalseQuestionPresenter

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

import kotlinx.coroutines.CoroutineScope

/**
 * Implements MotionLayout.TransitionListener, so initViews can register the fragment itself to get
 * swipe progress and completion.
 */
class TrueFalseQuestionFragment : Fragment(), MotionLayout.TransitionListener {

    /**
     * Lazy because requireActivity only works once the fragment is attached; the host activity
     * must implement CourseElementContract.Navigator, or the cast throws on first use.
     */
    private val navigator: CourseElementNavigator by lazy { CourseElementNavigator(requireActivity() as CourseElementContract.Navigator) }

    /**
     * Gets the presenter from the Koin scope, passing the given coroutine scope and the offline
     * flag from the arguments as parameters.
     */
    private val createPresenter: (CoroutineScope) -> TrueFalseQuestionPresenter = {
        getKoinScope().get(TrueFalseQuestionPresenter::class) { parametersOf(it, args.isOffline) }
    }

    /**
     * The SavedStateHandle is ignored; the presenter is started only from the element id, type and
     * mode in the arguments.
     */
    private val startPresenter: (TrueFalseQuestionPresenter, SavedStateHandle) -> Unit = { presenter, _ ->
        presenter.start(args.elementId, args.elementType, args.mode)
    }

    /**
     * Collecting never returns while the flow is active, so each emitted UI model goes through
     * setUiModel for as long as the collecting coroutine runs.
     */
    private val startUiModel: suspend TrueFalseQuestionPresenter.(TrueFalseQuestionPresenter) -> Unit = { presenter ->
        presenter.uiModel.collect { setUiModel(it) }
    }

    /**
     * Forwards each navigation event from the presenter to the navigator.
     */
    private val startNavigation: suspend TrueFalseQuestionPresenter.(TrueFalseQuestionPresenter) -> Unit = { presenter ->
        presenter.navigation.collect { navigator.navigate(it) }
    }

    /**
     * Assigned in onCreateView; the lazy view lists below read it, so they must not be touched
     * before the view is inflated.
     */
    private lateinit var binding: FragmentTrueFalseQuestionBinding
    /**
     * Built from the four lambdas above: one creates the presenter, one starts it, and two collect
     * its UI model and navigation streams.
     */
    private val presenter: TrueFalseQuestionPresenter by presenterInViewModel(createPresenter, startPresenter, startUiModel, startNavigation)
    private val args: CourseElementFragmentArgs by argument(ARGS)

    private val topTextViews by lazy { listOf(binding.guidelines, binding.uxGuidelines, binding.descriptionMediaButton) }
    /**
     * The views that the loading and error states hide and the content states show.
     */
    private val viewsInContent by lazy { topTextViews + binding.motionLayout }
    private val trueFalseButtons by lazy { listOf(binding.trueButton, binding.falseButton) }
    /**
     * Starts as LOADING, so a first Loading model changes nothing and the loading visibility comes
     * only from the inflated layout.
     */
    private var state: ViewState = LOADING
        set(value) {
            // Because of this guard, repeated Content models do not replay the appearance
            // animation, even though showQuestion still runs for each one.
            if (field != value) {
                field = value
                when (value) {
                    LOADING -> setLoadingVisible()
                    CONTENT -> setContentVisible()
                    ANSWERED_CONTENT -> setAnsweredContentVisible()
                    ERROR -> setErrorVisible()
                    else -> Unit
                }
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTrueFalseQuestionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding.trueButton.clipToOutline = true
        binding.falseButton.clipToOutline = true
        // In Viewer mode the swipe is disabled, so onTransitionCompleted never reports an answer.
        binding.motionLayout.setInteractionEnabled(args.mode != CourseElementContract.Mode.Viewer)
        binding.motionLayout.setTransitionListener(this)
        blockViewPagerWhenSwipingMotionLayout()
        // Checks read-more again after any relayout, for example a size change, and not only after
        // new text is set.
        binding.text.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateReadMoreVisibility() }
    }

    /**
     * Returns false so the MotionLayout still handles the touch itself; the listener only switches
     * the pager's swiping around the gesture.
     */
    private fun blockViewPagerWhenSwipingMotionLayout() {
        binding.motionLayout.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Swiping stops at touch-down, before the drag can be taken by the pager.
                    setViewPagerSwipeEnabled(false)
                }
                MotionEvent.ACTION_OUTSIDE,
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    setViewPagerSwipeEnabled(true)
                }
            }

            false
        }
    }

    private fun setViewPagerSwipeEnabled(value: Boolean) {
        // Walks up the parents to the nearest ViewPager2; with no such ancestor the loop ends at
        // null and nothing changes.
        var parent = binding.motionLayout.parent

        while (parent != null && parent !is ViewPager2) {
            parent = parent.parent
        }

        when (parent) {
            is ViewPager2 -> {
                parent.isUserInputEnabled = value
            }
        }
    }

    private fun setUiModel(uiModel: TrueFalseQuestionUiModel) = when (uiModel) {
        is TrueFalseQuestionUiModel.Loading -> setLoading()
        is TrueFalseQuestionUiModel.Content -> setContent(uiModel)
        is TrueFalseQuestionUiModel.AnsweredContent -> setAnsweredContent(uiModel)
        is TrueFalseQuestionUiModel.Error -> setError(uiModel)
    }

    private fun setLoading() {
        state = LOADING
    }

    private fun setContent(uiModel: TrueFalseQuestionUiModel.Content) {
        state = CONTENT
        showQuestion(uiModel.descriptionAndMedia, uiModel.text)
    }

    private fun showQuestion(descriptionAndMedia: QuestionDescriptionAndMedia?, text: String) {
        // The button is hidden when the value is null, so its listener only runs when the value is
        // present.
        binding.descriptionMediaButton.isVisible = descriptionAndMedia != null
        binding.descriptionMediaButton.setOnClickListener { showDescriptionAndMediaDialog(descriptionAndMedia!!) }
        setText(text)
    }

    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        QuestionDescriptionDialog.newInstance(descriptionAndMedia).show(parentFragmentManager, null)
    }

    private fun setText(desc: String) {
        binding.text.text = desc
        // Posted so the measurement runs after layout, when the TextView has a width and a layout
        // to measure against.
        binding.text.post { updateReadMoreVisibility() }
    }

    private fun updateReadMoreVisibility() {
        val desc = binding.text.text.toString()
        // Lays out the full text at the view's width, ignoring maxLines, to get the height it
        // would need. For example, 600px of text in a 400px view means read-more is needed.
        val textHeight = StaticLayout(binding.text.text, binding.text.paint, binding.text.layout.width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false).height
        val textViewHeight = binding.text.height
        val isReadMoreNeeded: Boolean = textHeight > textViewHeight
        val isReadMoreVisible: Boolean = binding.readMore.isVisible

        // Leaves early when nothing changes; this also stops the loop in which changing maxLines
        // triggers the layout listener again.
        if (isReadMoreNeeded == isReadMoreVisible) return
        if (isReadMoreNeeded) {
            binding.readMore.isVisible = true
            // Posted so that the height is read after readMore has been shown and the layout has
            // run again.
            binding.text.post {
                // For example, a 400px view with 40px lines fits 10 lines; taking off the margin
                // of 4 leaves maxLines at 6, and the result never goes below 0.
                val maxLines = binding.text.height / binding.text.lineHeight
                binding.text.maxLines = (maxLines - READ_MORE_LINE_MARGIN).coerceAtLeast(0)
                binding.text.ellipsize = TextUtils.TruncateAt.END
            }
            binding.readMore.setOnClickListener {
                showReadMoreAlert(desc)
            }
        } else {
            binding.readMore.visibility = View.GONE
        }
    }

    private fun setAnsweredContent(uiModel: TrueFalseQuestionUiModel.AnsweredContent) {
        state = ANSWERED_CONTENT
        // Shows the icon whose resource id comes with the answered model.
        binding.answerCheck.setImageResource(uiModel.answerIcon)
        showQuestion(uiModel.descriptionAndMedia, uiModel.text)
    }

    private fun setError(errorModel: TrueFalseQuestionUiModel.Error) {
        state = ERROR
        binding.errorPlaceholder.bind(errorModel.placeholderContent)
    }

    /**
     * Only the two answer end states count; a transition that completes at any other constraint
     * set id is ignored.
     */
    override fun onTransitionCompleted(motionLayout: MotionLayout, endId: Int) {
        when (endId) {
            com.m360.android.player.R.id.endTrue -> {
                // Fills the bar before the presenter is told about the choice.
                binding.trueProgress.progress = 100
                presenter.onTrueSelected()
            }
            com.m360.android.player.R.id.endFalse -> {
                binding.falseProgress.progress = 100
                presenter.onFalseSelected()
            }
        }
    }

    override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) {
        when (endId) {
            // Converts MotionLayout progress from 0..1 to 0..100; for example, 0.37 becomes 37.
            com.m360.android.player.R.id.endTrue -> binding.trueProgress.progress = (progress * 100).toInt()
            com.m360.android.player.R.id.endFalse -> binding.falseProgress.progress = (progress * 100).toInt()
        }
    }

    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) = Unit

    override fun onTransitionTrigger(motionLayout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) = Unit


    /**
     * Fades the loader in from transparent over the appearance duration; the state setter ignores
     * the returned animator.
     */
    private fun setLoadingVisible(): ViewPropertyAnimator {
        binding.errorPlaceholder.isVisible = false
        viewsInContent.forEach { it.isGone = true }
        binding.loader.loader.alpha = 0.0f
        binding.loader.loader.isVisible = true
        return binding.loader.loader.animate().setDuration(APPEARANCE_ANIM_DURATION).alpha(1.0f)
    }

    private fun setContentVisible(): List<Unit> {
        binding.loader.loader.isGone = true
        binding.errorPlaceholder.isGone = true
        // Resets alpha and offsets before the views are shown, so that they animate in from the
        // hidden position.
        setupToPreAppearanceState()
        viewsInContent.forEach { it.isVisible = true }
        binding.answerCheck.isGone = true
        return animateViewAppearance()
    }

    private fun setAnsweredContentVisible() {
        // Removes the touch listener and disables the swipe, so an answered question cannot be
        // swiped again.
        binding.motionLayout.setOnTouchListener(null)
        binding.motionLayout.setInteractionEnabled(false)
        binding.errorPlaceholder.isGone = true
        binding.loader.loader.isGone = true
        viewsInContent.forEach { it.isVisible = true }
        binding.answerCheck.isVisible = true
        // The buttons fade out while the question text and the answer icon stay visible.
        trueFalseButtons.forEach { it.animateVisibilityFade(false) }
    }

    private fun setErrorVisible() {
        viewsInContent.forEach { it.isGone = true }
        binding.loader.loader.isGone = true
        binding.errorPlaceholder.isVisible = true
    }

    /**
     * Sets the start values of the appearance animation, which later brings every alpha to 1 and
     * every translation to 0.
     */
    private fun setupToPreAppearanceState() {
        listOf(
            binding.guidelines,
            binding.uxGuidelines,
            binding.card,
            binding.trueButton,
            binding.falseButton,
            binding.descriptionMediaButton
        ).forEach { it.alpha = 0.0f }
        topTextViews.forEach { it.translationY = APPEARANCE_ANIM_TEXT_OFFSET }
        binding.card.translationY = APPEARANCE_ANIM_CARD_OFFSET
        binding.trueButton.translationX = APPEARANCE_ANIM_BUTTON_OFFSET
        // The true button starts 50px to the right and the false button 50px to the left, so the
        // two slide in toward each other.
        binding.falseButton.translationX = -APPEARANCE_ANIM_BUTTON_OFFSET
    }

    /**
     * The animation steps run one after another: the first top text's end action starts the card,
     * and the card's end action starts the buttons. At 400ms each, the whole sequence takes about
     * 1200ms.
     */
    private fun animateViewAppearance() = topTextViews.animateAppearance {
        binding.card.animateAppearance(onEnd = { listOf(binding.trueButton, binding.falseButton).animateAppearance() })
    }

    // Only the first view of the list triggers the end action
    private fun List<View>.animateAppearance(duration: Long? = null, onEnd: (() -> Unit)? = null) = mapIndexed { i, view -> view.animateAppearance(duration, if (i == 0) onEnd else null) }
    /**
     * A null duration falls back to APPEARANCE_ANIM_DURATION; the end action runs only when onEnd
     * is given.
     */
    private fun View.animateAppearance(duration: Long? = null, onEnd: (() -> Unit)? = null) {
        animate().setDuration(duration ?: APPEARANCE_ANIM_DURATION).setInterpolator(DecelerateInterpolator())
            .translationY(0.0f).translationX(0.0f).alpha(1.0f).withEndAction { onEnd?.invoke() }
    }

    private fun showReadMoreAlert(desc: String) {
        // show() inflates the dialog's layout, so the findViewById calls below only work after it.
        val alertView = AlertDialog.Builder(context).setView(com.m360.android.player.R.layout.read_more_alert).show()
        // A transparent window background leaves only the layout's own background visible.
        alertView.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertView.findViewById<TextView>(com.m360.android.player.R.id.alertText).text = desc
        alertView.findViewById<View>(com.m360.android.player.R.id.alertButton).setOnClickListener { alertView.dismiss() }
    }

    companion object {
        /**
         * The bundle key shared by newInstance and the args delegate.
         */
        private const val ARGS = "args"
        private const val APPEARANCE_ANIM_DURATION = 400L
        /**
         * Translation offsets in pixels: the texts and the card start below their final places and
         * move up into them.
         */
        private const val APPEARANCE_ANIM_TEXT_OFFSET = 20f
        private const val APPEARANCE_ANIM_CARD_OFFSET = 150f
        private const val APPEARANCE_ANIM_BUTTON_OFFSET = 50f
        // Lines taken off the text's max lines when it gets truncated
        private const val READ_MORE_LINE_MARGIN = 4

        /**
         * Stores the arguments under ARGS, the key the args delegate reads back.
         */
        fun newInstance(args: CourseElementFragmentArgs): TrueFalseQuestionFragment = TrueFalseQuestionFragment().apply {
            arguments = bundleOf(ARGS to args)
        }
    }

    /**
     * The screen modes that the state setter maps to visibility changes; assigning the current
     * value again does nothing.
     */
    enum class ViewState {
        LOADING,
        CONTENT,
        ANSWERED_CONTENT,
        ERROR
    }
}
