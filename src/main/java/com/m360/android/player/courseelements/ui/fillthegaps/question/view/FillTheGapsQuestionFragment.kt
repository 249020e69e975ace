/*
 * Shows a fill-the-gaps question and hands the editing of its answers to a separate activity. A
 * presenter lives in a ViewModel, is built through Koin and is started with the element id, type
 * and mode from the fragment arguments. Its UI model stream switches the screen between content,
 * loading and error, and its navigation events go to the navigator. While content is shown, the
 * fragment keeps the HTML text and one answer per gap, so that releasing a touch on the card can
 * open the editor at that screen point. The editor's result replaces the answers and is then
 * either sent or saved through the presenter.
 */
package com.m360.android.player.courseelements.ui.fillthegaps.question.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import com.m360.android.design.fillthegaps.FillTheGapsSpanBuilder
import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.FillTheGapsQuestionFragmentBinding
import com.m360.android.util.PresenterViewModel
import com.m360.android.util.startBinding
import com.m360.android.util.whenStarted
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.fillthegaps.question.FillTheGapsQuestionUiModel
import com.m360.mobile.player.courseelements.ui.fillthegaps.question.presenter.FillTheGapsQuestionPresenter
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class FillTheGapsQuestionFragment : Fragment() {

    companion object {
        private const val ARGS = "args"
        /**
         * onActivityResult matches on this code and ignores results that carry any other code.
         */
        private const val REQUEST_CODE_EDIT = 9346

        fun newInstance(
            args: CourseElementFragmentArgs,
        ): FillTheGapsQuestionFragment =
            FillTheGapsQuestionFragment().apply {
                arguments = bundleOf(ARGS to args)
            }
    }

    /**
     * Throws IllegalStateException if the fragment was not built through newInstance, or if the
     * stored parcelable is null.
     */
    private val args: CourseElementFragmentArgs by lazy(NONE) {
        check(arguments?.containsKey(ARGS) == true) { "Extra $ARGS is required" }
        checkNotNull(arguments?.getParcelable(ARGS))
    }

    private val navigator by lazy { CourseElementNavigator(requireActivity() as CourseElementContract.Navigator) }

    /**
     * Koin receives the coroutine scope and the offline flag as parameters, so the arguments must
     * already be set when the ViewModel factory runs.
     */
    private val createPresenter: (CoroutineScope) -> FillTheGapsQuestionPresenter = {
        getKoinScope().get { parametersOf(it, args.isOffline) }
    }
    /**
     * The SavedStateHandle is ignored, so the start call depends only on the fragment arguments.
     */
    private val startPresenter: (presenter: FillTheGapsQuestionPresenter, SavedStateHandle) -> Unit = { presenter, _ ->
        presenter.start(args.elementId, args.elementType, args.mode)
    }

    /**
     * Uses the saved-state factory when this fragment is a SavedStateRegistryOwner and the
     * stateless one otherwise.
     */
    private val presenterViewModel = lazy(NONE) {
        val factory = when (this as? SavedStateRegistryOwner) {
            null -> PresenterViewModel.StatelessFactory(
                createPresenter,
                startPresenter,
            )
            else -> PresenterViewModel.Factory(
                createPresenter,
                startPresenter,
                this,
            )
        }

        // The ViewModel is keyed by the presenter's class name, so later lookups in this scope
        // return the same instance and presenter.
        ViewModelProvider(this, factory)[FillTheGapsQuestionPresenter::class.java.name, PresenterViewModel::class.java]
            as PresenterViewModel<FillTheGapsQuestionPresenter>
    }

    private val presenter by lazy { presenterViewModel.value.presenter }

    private val spanBuilder by lazy(NONE) {
        FillTheGapsSpanBuilder(FillTheGapsQuestionSpanProvider(requireContext()))
    }

    /**
     * Both stay null until the first Content model arrives; until then, showEditView does nothing.
     */
    private var answers: List<String>? = null
    private var htmlText: String? = null

    private lateinit var binding: FillTheGapsQuestionFragmentBinding

    init {
        // Registers two collectors: UI models go to setUiModel and navigation events go to the
        // navigator.
        presenterViewModel.startBinding(
            this,
            { uiModel.collect(::setUiModel) },
            { navigation.collect(navigator::navigate) },
            emptyList(),
        )
        // Once the fragment is started, creates the presenter and runs startPresenter, even if no
        // binding asked for it earlier.
        whenStarted { presenterViewModel.value.start() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FillTheGapsQuestionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // The listener returns true for every event, so the card's own touch handling never runs;
        // only ACTION_UP opens the editor.
        binding.cardView.setOnTouchListener { _, event ->
            onCardTouched(event)
            return@setOnTouchListener true
        }
    }

    override fun onResume() {
        super.onResume()

        // Hide the edit view placeholder
        binding.editPlaceholder.isInvisible = true
    }

    private fun setUiModel(uiModel: FillTheGapsQuestionUiModel) {
        when (uiModel) {
            is FillTheGapsQuestionUiModel.Content -> setContent(uiModel)
            FillTheGapsQuestionUiModel.Loading -> setLoading()
            is FillTheGapsQuestionUiModel.Error -> setError(uiModel)
        }
    }

    private fun setContent(uiModel: FillTheGapsQuestionUiModel.Content) {
        binding.contentView.isVisible = true
        binding.loader.loader.isVisible = false
        binding.errorPlaceholder.isVisible = false

        binding.questionView.text = uiModel.question

        // Description & media button
        binding.descriptionMediaButton.isVisible = uiModel.descriptionAndMedia != null
        // The button is hidden when descriptionAndMedia is null, and checkNotNull relies on that
        // to keep the click from reaching a null value.
        binding.descriptionMediaButton.setOnClickListener {
            showDescriptionAndMediaDialog(checkNotNull(uiModel.descriptionAndMedia))
        }

        binding.textView.text = spanBuilder.build(uiModel.fillTheGaps)
        htmlText = uiModel.fillTheGaps.htmlText
        // Takes entry i for each index from 0 until gapCount and turns null into an empty string;
        // with gapCount 3 and entry 1 null, the result is ["x", "", "z"].
        answers = List(uiModel.fillTheGaps.gapCount) { i -> uiModel.fillTheGaps.answers[i].orEmpty() }

        // Android skips a view's touch listener while the view is disabled, so the editor cannot
        // open when answers can't be edited.
        binding.cardView.isEnabled = uiModel.canEditAnswer
    }

    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        QuestionDescriptionDialog.newInstance(descriptionAndMedia)
            .show(parentFragmentManager, null)
    }

    private fun setLoading() {
        // Each state sets all three views, so only one of content, loader or error is visible at a
        // time.
        binding.contentView.isVisible = false
        binding.loader.loader.isVisible = true
        binding.errorPlaceholder.isVisible = false
    }

    private fun setError(uiModel: FillTheGapsQuestionUiModel.Error) {
        binding.contentView.isVisible = false
        binding.loader.loader.isVisible = false
        binding.errorPlaceholder.isVisible = true
        binding.errorPlaceholder.bind(uiModel.placeholderContent)
    }

    private fun onCardTouched(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_UP -> {
                // Raw coordinates are relative to the screen, not to the card.
                showEditView(event.rawX.toInt(), event.rawY.toInt())
            }
        }
    }

    private fun showEditView(x: Int, y: Int) {
        // Falls back to an empty answer list if answers is null while htmlText is set.
        htmlText?.let { htmlText ->
            startActivityForResult(
                FillTheGapsEditActivity.createIntent(
                    requireContext(),
                    htmlText,
                    answers ?: emptyList(),
                    x, y,
                ),
                REQUEST_CODE_EDIT,
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CODE_EDIT -> {
                // A result with no data, or data without answers, leaves the stored answers
                // unchanged and reaches no presenter call.
                if (data != null) {
                    val editedAnswers = FillTheGapsEditActivity.getAnswersFromResult(data)
                    if (editedAnswers != null) {
                        // The answers are stored whatever the result code, so reopening the editor
                        // starts from the edited values.
                        answers = editedAnswers

                        // RESULT_OK sends the answers for validation; any other code only saves
                        // them.
                        if (resultCode == Activity.RESULT_OK) presenter.onSendAnswer(editedAnswers) // Validate
                        else presenter.onSaveAnswer(editedAnswers) // Save
                    }
                }
            }
        }
    }
}
