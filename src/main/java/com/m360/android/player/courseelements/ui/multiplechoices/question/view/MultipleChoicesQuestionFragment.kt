/*
 * Shows one multiple-choice question and forwards the user's actions to a presenter kept in a
 * ViewModel. Choice clicks from the adapter and taps on the send button go to the presenter. Each
 * UI model it emits comes back through setUiModel, which shows exactly one of the content, loading
 * or error views. Navigation events go to the hosting activity through the navigator. The args
 * bundle that newInstance stores must be present, because both creating and starting the presenter
 * read it.
 */
package com.m360.android.player.courseelements.ui.multiplechoices.question.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.player.R
import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.MultipleChoicesQuestionFragmentBinding
import com.m360.android.util.extensions.animateVisibilityFromBottom
import com.m360.android.util.extensions.argument
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.MultipleChoicesQuestionUiModel
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.MultipleChoicesQuestionUiModel.Content
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.MultipleChoicesQuestionUiModel.Content.Choice
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.MultipleChoicesQuestionUiModel.Error
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.MultipleChoicesQuestionUiModel.Loading
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.presenter.MultipleChoicesQuestionPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class MultipleChoicesQuestionFragment : Fragment(), ChoicesAdapter.Listener {

    /**
     * Assigned in onCreateView; any render or setup call before that throws, since the property is
     * lateinit.
     */
    private lateinit var binding: MultipleChoicesQuestionFragmentBinding

    private val args by argument<CourseElementFragmentArgs>(ARGS)

    /**
     * Built on first use; the cast throws ClassCastException if the hosting activity does not
     * implement CourseElementContract.Navigator.
     */
    private val navigator by lazy { CourseElementNavigator(requireActivity() as CourseElementContract.Navigator) }

    // Presenter kept in a ViewModel; its UI model and navigation are collected while the fragment is bound
    private val presenter by presenterInViewModel(
        createPresenter = { scope ->
            getKoinScope().get<MultipleChoicesQuestionPresenter> { parametersOf(scope, args.isOffline) }
        },
        startPresenter = { start(args.elementId, args.elementType, args.mode) },
        { uiModel.collect(::setUiModel) },
        { navigation.collect(navigator::navigate) },
    )

    /**
     * Held by the fragment rather than the view, so the same adapter and its choices are
     * reattached each time initViews runs; its click callback lands in onChoiceClick.
     */
    private val choicesAdapter = ChoicesAdapter().apply { listener = this@MultipleChoicesQuestionFragment }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MultipleChoicesQuestionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        with(binding) {
            choicesView.adapter = choicesAdapter
            // Adds bottom spacing after each choice item; the view is new on each creation, so the
            // decoration is not stacked.
            choicesView.addItemDecoration(
                MarginItemDecoration(
                    choicesView.resources,
                    bottom = R.dimen.multiplechoices_choice_spacing,
                )
            )
            choicesView.itemAnimator = ChoicesItemAnimator()

            sendButton.setOnClickListener {
                presenter.onSendAnswer()
            }

            // Only in Viewer mode does the list get extra bottom padding; other modes keep the
            // layout's padding.
            if (args.mode == CourseElementContract.Mode.Viewer) {
                choicesView.updatePadding(bottom = resources.getDimensionPixelSize(R.dimen.viewer_list_padding_bottom))
            }
        }
    }

    private fun setUiModel(uiModel: MultipleChoicesQuestionUiModel) {
        when (uiModel) {
            is Content -> setContent(uiModel)
            Loading -> setLoading()
            is Error -> setError(uiModel)
        }
    }

    /**
     * Every state sets all three containers explicitly, so switching from loading or error to
     * content never leaves a stale view visible.
     */
    private fun setContent(uiModel: Content) = with(binding) {
        contentView.visibility = View.VISIBLE
        loader.loader.visibility = View.GONE
        errorPlaceholder.visibility = View.GONE
        uxGuidelinesView.setText(uiModel.uxGuideline)
        // A null guideline hides the view instead of showing empty text.
        uxGuidelinesView.visibility = if (uiModel.uxGuideline != null) View.VISIBLE else View.GONE
        questionView.setText(uiModel.question)
        descriptionMediaButton.visibility = if (uiModel.descriptionAndMedia == null) View.GONE else View.VISIBLE
        // Rebound on each content emission, so the click always uses the latest model; the !!
        // relies on the button being GONE whenever descriptionAndMedia is null.
        descriptionMediaButton.setOnClickListener {
            showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
        }
        choicesAdapter.choices = uiModel.choices
        // Content is the only state that animates the send button; it appears or hides according
        // to isSendAnswerEnabled.
        sendButton.animateVisibilityFromBottom(uiModel.isSendAnswerEnabled)
    }

    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        val dialog = QuestionDescriptionDialog.newInstance(descriptionAndMedia)
        // A null tag means repeated clicks can each add another dialog.
        dialog.show(parentFragmentManager, null)
    }

    private fun setLoading() {
        with(binding) {
            contentView.visibility = View.GONE
            loader.loader.visibility = View.VISIBLE
            errorPlaceholder.visibility = View.GONE
            // Loading and error hide the send button at once, without the animation used in
            // setContent.
            sendButton.visibility = View.GONE
        }
    }

    private fun setError(uiModel: Error) {
        with(binding) {
            contentView.visibility = View.GONE
            loader.loader.visibility = View.GONE
            errorPlaceholder.visibility = View.VISIBLE
            sendButton.visibility = View.GONE
            // The placeholder's text and actions come entirely from the error model.
            errorPlaceholder.bind(uiModel.placeholderContent)
        }
    }

    override fun onChoiceClick(choice: Choice) {
        // The fragment keeps no selection state; the presenter decides the new selection and sends
        // it back as a new Content.
        presenter.onChoiceSelectionChanged(choice)
    }

    companion object {

        /**
         * The same key is used by newInstance to store the args and by the argument delegate to
         * read them.
         */
        private const val ARGS = "args"

        fun newInstance(args: CourseElementFragmentArgs) =
            MultipleChoicesQuestionFragment().apply { arguments = bundleOf(ARGS to args) }
    }
}
