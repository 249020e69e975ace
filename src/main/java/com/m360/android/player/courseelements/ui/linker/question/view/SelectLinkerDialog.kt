/*
 * Steps through the questions of a linker question one at a time and lets the user choose the
 * answer linked to each. It takes its data from the presenter of the parent
 * SelectLinkerQuestionFragment and collects its uiModel while started. Each Content model is
 * stored and redraws the current step, and any other model closes the dialog. Checking an answer
 * sends the current question paired with that answer to the presenter. Previous and next move
 * currentIndex and redraw, while send submits and then dismisses. The starting index comes from
 * the arguments set by newInstance.
 */
package com.m360.android.player.courseelements.ui.linker.question.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.m360.android.player.R
import com.m360.android.player.databinding.SelectLinkerDialogBinding
import com.m360.android.util.extensions.addInbetweenDivider
import com.m360.android.util.extensions.animateVisibilityFromBottom
import com.m360.android.util.extensions.setCurrentOrAnimateText
import com.m360.android.util.repeatWhenStarted
import com.m360.mobile.player.courseelements.ui.linker.question.LinkerQuestionUiModel

class SelectLinkerDialog : DialogFragment() {
    lateinit var binding: SelectLinkerDialogBinding

    /**
     * The listener pairs the question at currentIndex in the first items list with the checked
     * answer, and sends nothing until a Content model has arrived.
     */
    private val itemsAdapter: SelectItemsAdapter = SelectItemsAdapter().apply {
        setOnCheckListener { item ->
            content?.items?.let {
                getPresenter()?.onChoiceMade(it.first[currentIndex] to item.item)
            }
        }
    }

    /**
     * Latest Content model, null until the first one arrives, and while null every redraw step
     * does nothing.
     */
    private var content: LinkerQuestionUiModel.Content? = null
    private var currentIndex = 0

    override fun getTheme(): Int = R.style.DialogTheme

    companion object {
        private const val CURRENT_INDEX = "current_index"

        fun newInstance(currentIndex: Int) =
            SelectLinkerDialog().apply {
                arguments = bundleOf(CURRENT_INDEX to currentIndex)
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SelectLinkerDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currentIndex = arguments?.getInt(CURRENT_INDEX, Int.MIN_VALUE) as Int

        // This first updateState draws only if content is already set; otherwise the first Content
        // collected by observeState draws the step.
        initView()
        updateState()
        observeState()
    }

    private fun initView() = with(binding) {
        itemsView.addInbetweenDivider(R.drawable.select_linker_answer_separator)
        itemsView.adapter = itemsAdapter

        // Previous and next are shown only when a step exists in that direction (see
        // updateButtons), which keeps currentIndex inside the question list.
        previousView.setOnClickListener {
            --currentIndex
            updateState(isBackwards = true)
        }

        nextView.setOnClickListener {
            ++currentIndex
            updateState()
        }

        sendButton.setOnClickListener {
            getPresenter()?.onSubmitAnswer()
            dismiss()
        }

        closeButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Items is a pair: first holds the questions and second the answers, and the question at
     * currentIndex drives the buttons, texts and answer rows.
     */
    private fun updateState(isBackwards: Boolean = false) {
        with(binding) {
            content?.items?.let {
                val currentQuestion = it.first[currentIndex]

                updateButtons(this, it.first)
                updateTextViews(this, it.first, currentQuestion, isBackwards)
                updateItems(it.second, currentQuestion)
            }
        }
    }

    private fun observeState() = repeatWhenStarted {
        // Without a presenter the block returns and nothing is observed.
        getPresenter()?.uiModel?.collect { setUiModel(it) } ?: return@repeatWhenStarted
    }

    private fun updateItems(
        answers: List<LinkerQuestionUiModel.Content.Item>,
        question: LinkerQuestionUiModel.Content.Item
    ) {
        val currentContent = content ?: return
        val choices = currentContent.choices ?: return

        // The checked row is the first answer whose (question, answer) pair is in choices; for
        // example, with answers [A1, A2, A3] and (Q, A3) chosen it is 2, and -1 becomes null so no
        // row is checked.
        val selectedIndex = answers.indexOfFirst {
            question to it in choices
        }.takeUnless { it < 0 }
        itemsAdapter.setCheckedItemPosition(selectedIndex)
        // An answer is flagged when it is already linked to another question
        itemsAdapter.setItems(answers.map { SelectAnswerItem(it, (choices.filterNot { question == it.first }).any { choice -> it == choice.second }) })
    }

    private fun updateButtons(binding: SelectLinkerDialogBinding, questions: List<LinkerQuestionUiModel.Content.Item>) {
        // With three questions, index 0 shows only next and index 2 shows only previous.
        binding.nextView.isVisible = currentIndex < questions.lastIndex
        binding.previousView.isVisible = currentIndex > 0
        // Send appears only when content is both complete and editable, and stays hidden while
        // content is null.
        binding.sendButton.animateVisibilityFromBottom(content?.let { it.isComplete && it.isEditable } ?: false)
    }

    private fun updateTextViews(
        binding: SelectLinkerDialogBinding,
        questions: List<LinkerQuestionUiModel.Content.Item>,
        question: LinkerQuestionUiModel.Content.Item,
        isBackwards: Boolean
    ) {
        updateTextAnimation(isBackwards)
        binding.questionView.setCurrentOrAnimateText(question.item)

        // The label is one-based, so index 1 of three questions reads "2 / 3".
        updateStepView("${currentIndex + 1} / ${questions.size}")
    }

    private fun updateStepView(value: String) {
        with(binding.stepView) {
            // The first fill or an unchanged value is set at once; otherwise the label fades out
            // over the platform short animation time, swaps its text at the end, then fades back
            // in.
            if (text.isNullOrEmpty() || text == value) {
                text = value
            } else {
                val duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                animate()
                    .setDuration(duration)
                    .alpha(0f)
                    .withEndAction {
                        text = value
                        animate().setDuration(duration).alpha(1f)
                    }
            }
        }
    }

    private fun updateTextAnimation(isBackwards: Boolean) {
        with(binding.questionView) {
            // Backwards steps slide the new question in from the left and the old one out to the
            // right, and forward steps mirror this; these must be set before
            // setCurrentOrAnimateText runs.
            val inAnimRes = if (isBackwards) R.anim.slide_in_left else R.anim.slide_in_right
            val outAnimRes = if (isBackwards) R.anim.slide_out_right else R.anim.slide_out_left

            setInAnimation(context, inAnimRes)
            setOutAnimation(context, outAnimRes)
        }
    }

    /**
     * Null when the dialog is not hosted by a SelectLinkerQuestionFragment, in which case choices
     * and submit are ignored.
     */
    private fun getPresenter() = (parentFragment as? SelectLinkerQuestionFragment)?.presenter

    fun setUiModel(model: LinkerQuestionUiModel) {
        if (model is LinkerQuestionUiModel.Content) {
            content = model

            updateState()
        } else {
            dismiss()
        }
    }
}
