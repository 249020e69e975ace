/*
 * Shows one course question element: a presenter kept in a ViewModel is started with the element
 * id, type and mode taken from the fragment arguments. Each UI model it emits is rendered, and
 * each navigation event is passed to the activity's navigator. Rendering switches a view flipper
 * between a placeholder page and a loading page. Content also fills the question text and an
 * optional button that opens a description dialog. The fragment must be created through
 * newInstance, because args is required when the presenter starts.
 */
package com.m360.android.player.courseelements.ui.bongo.question.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.BongoQuestionFragmentBinding
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.bongo.question.BongoQuestionUiModel
import com.m360.mobile.player.courseelements.ui.bongo.question.presenter.BongoQuestionPresenter
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class BongoQuestionFragment : Fragment() {

    private lateinit var binding: BongoQuestionFragmentBinding

    /**
     * The hosting activity must implement CourseElementContract.Navigator, or this cast throws on
     * first use.
     */
    private val navigator by lazy { CourseElementNavigator(requireActivity() as CourseElementContract.Navigator) }

    // The presenter lives in a ViewModel; the trailing blocks run while the fragment is started.
    private val presenter: BongoQuestionPresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<BongoQuestionPresenter> { parametersOf(scope) } },
        startPresenter = { start(args.elementId, args.elementType, args.mode) },
        { uiModel.collect(this@BongoQuestionFragment::setUiModel) },
        { navigation.collect(navigator::navigate) },
    )
    private val args by lazy(LazyThreadSafetyMode.NONE) {
        val arguments = arguments
        // A fragment created without newInstance fails here with an IllegalStateException naming
        // the missing extra.
        check(arguments != null && arguments.containsKey(ARGS)) { "Extra $ARGS is required" }
        arguments.getParcelable<CourseElementFragmentArgs>(ARGS) as CourseElementFragmentArgs
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = BongoQuestionFragmentBinding
        .inflate(inflater, container, false)
        .let { binding = it; it.root }

    /**
     * Receives every value collected from the presenter's uiModel flow while the fragment is
     * started.
     */
    fun setUiModel(uiModel: BongoQuestionUiModel) {
        when (uiModel) {
            is BongoQuestionUiModel.Content -> setContent(uiModel)
            is BongoQuestionUiModel.Loading -> setLoading()
            is BongoQuestionUiModel.Error -> setError(uiModel)
        }
    }

    private fun setContent(uiModel: BongoQuestionUiModel.Content) = with(binding) {
        question.text = uiModel.question
        // The button is visible only when descriptionAndMedia is non-null, and the non-null
        // assertion in the click listener relies on that.
        descriptionMediaButton.isVisible = uiModel.descriptionAndMedia != null
        descriptionMediaButton.setOnClickListener {
            showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
        }
        placeholder.bind(uiModel.placeholderContent)
        setViewState(ViewState.PLACEHOLDER)
    }

    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        QuestionDescriptionDialog.newInstance(descriptionAndMedia).show(parentFragmentManager, null)
    }

    private fun setLoading() {
        setViewState(ViewState.LOADING)
    }

    /**
     * Errors reuse the placeholder page with the error's placeholder content, so there is no
     * separate error view.
     */
    private fun setError(uiModel: BongoQuestionUiModel.Error) {
        with(binding) {
            setViewState(ViewState.PLACEHOLDER)
            placeholder.bind(uiModel.placeholderContent)
        }
    }

    private fun setViewState(state: ViewState) = with(binding) {
        // The enum ordinal is used as the flipper child index, so PLACEHOLDER is child 0 and
        // LOADING is child 1.
        if (viewFlipper.displayedChild != state.ordinal) {
            viewFlipper.displayedChild = state.ordinal
        }
    }

    /**
     * The constant order must match the order of the view flipper's children in the layout.
     */
    private enum class ViewState { PLACEHOLDER, LOADING }

    companion object {
        private const val ARGS = "args"

        /**
         * Stores args under ARGS in the arguments bundle, where the lazy args property reads them
         * back.
         */
        fun newInstance(args: CourseElementFragmentArgs) = BongoQuestionFragment().apply {
            arguments = bundleOf(ARGS to args)
        }
    }
}
