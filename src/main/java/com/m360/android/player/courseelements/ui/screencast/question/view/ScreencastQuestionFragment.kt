/*
 * Shows a screencast question: a presenter kept in a ViewModel is built from the Koin scope,
 * started with the fragment's arguments, and its UI model and navigation streams drive the views
 * and the navigator. Each UI model selects one child of a ViewFlipper (placeholder, loading or
 * answer) and fills the question text, description button, placeholder and attachment. Every
 * setter writes through the lateinit binding, so onCreateView must have run before any UI model is
 * applied.
 */
package com.m360.android.player.courseelements.ui.screencast.question.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.ScreencastQuestionFragmentBinding
import com.m360.android.util.argument
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.screencast.question.ScreencastQuestionUiModel
import com.m360.mobile.player.courseelements.ui.screencast.question.presenter.ScreencastQuestionPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class ScreencastQuestionFragment : Fragment() {

    private lateinit var binding: ScreencastQuestionFragmentBinding

    private val navigator by lazy {
        // Lazy so requireActivity is only called after attachment; the host activity must
        // implement CourseElementContract.Navigator or the cast throws on first navigation.
        CourseElementNavigator(requireActivity() as CourseElementContract.Navigator)
    }

    private val presenter: ScreencastQuestionPresenter by presenterInViewModel(
        createPresenter = { scope ->
            getKoinScope()
                .get<ScreencastQuestionPresenter> { parametersOf(scope) }
        },
        startPresenter = {
            start(
                elementId = args.elementId,
                elementType = args.elementType,
                mode = args.mode
            )
        },
        { uiModel.collect(::setUiModel) },
        { navigation.collect(navigator::navigate) },
    )

    /**
     * Read from the arguments bundle under ARGS, which only newInstance fills, so a fragment built
     * any other way has no args for the presenter start.
     */
    private val args: CourseElementFragmentArgs by argument(ARGS)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ScreencastQuestionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun setUiModel(uiModel: ScreencastQuestionUiModel) {
        when (uiModel) {
            is ScreencastQuestionUiModel.Content -> setContent(uiModel)
            ScreencastQuestionUiModel.Loading -> setLoading()
            is ScreencastQuestionUiModel.Error -> setError(uiModel)
        }
    }

    private fun setContent(uiModel: ScreencastQuestionUiModel.Content) {
        binding.question.text = uiModel.question
        // The click listener below is set even when descriptionAndMedia is null, but the button is
        // then hidden, so the non-null assertion is only reached from a visible button.
        binding.descriptionMediaButton.isVisible = uiModel.descriptionAndMedia != null
        binding.descriptionMediaButton.setOnClickListener {
            showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
        }
        binding.screencastPlaceholder.bind(uiModel.placeholderContent)
        val attachment = uiModel.attachment
        // With an attachment the answer child shows it; without one the placeholder child stays
        // visible with the content bound above.
        if (attachment != null) {
            binding.viewFlipper.display(ViewState.ANSWER)
            binding.attachmentView.setUiModel(attachment)
        } else {
            binding.viewFlipper.display(ViewState.PLACEHOLDER)
        }
    }

    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        QuestionDescriptionDialog.newInstance(descriptionAndMedia).show(parentFragmentManager, null)
    }

    private fun setLoading() {
        binding.viewFlipper.display(ViewState.LOADING)
    }

    private fun setError(uiModel: ScreencastQuestionUiModel.Error) {
        // Errors reuse the placeholder child, replacing its content with the error's placeholder
        // content.
        binding.viewFlipper.display(ViewState.PLACEHOLDER)
        binding.screencastPlaceholder.bind(uiModel.placeholderContent)
    }

    // Switches only when another child is shown, so the current one is not re-displayed
    private fun ViewFlipper.display(state: ViewState) {
        if (displayedChild != state.ordinal) {
            displayedChild = state.ordinal
        }
    }

    companion object {
        private const val ARGS = "args"

        /**
         * Stores args under ARGS so the argument delegate can read them back after recreation.
         */
        fun newInstance(args: CourseElementFragmentArgs) =
            ScreencastQuestionFragment()
                .apply { arguments = bundleOf(ARGS to args) }
    }

    /**
     * Ordinals are used as ViewFlipper child indices, so this order must match the layout's
     * children: PLACEHOLDER 0, LOADING 1, ANSWER 2.
     */
    private enum class ViewState {
        PLACEHOLDER, LOADING, ANSWER
    }
}
