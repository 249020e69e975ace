/*
 * Shows a linker question in which each item is tapped to open a dialog for choosing its linked
 * choice. The presenter lives in a view model and is started with the element arguments. It emits
 * UI models that switch the screen between content, loader and error placeholder, and it emits
 * navigation events that are handed to the hosting activity. Content rows are the items sorted by
 * index, each paired with its linked choice. The submit button and the selection dialogs feed user
 * actions back.
 */
package com.m360.android.player.courseelements.ui.linker.question.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.player.R
import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.SelectLinkerQuestionFragmentBinding
import com.m360.android.util.argument
import com.m360.android.util.extensions.animateVisibilityFromBottom
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.linker.question.LinkerQuestionUiModel
import com.m360.mobile.player.courseelements.ui.linker.question.presenter.LinkerQuestionPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

internal class SelectLinkerQuestionFragment : Fragment() {

    private lateinit var binding: SelectLinkerQuestionFragmentBinding

    private val args: CourseElementFragmentArgs by argument(ARGS)

    /**
     * Lazy because the activity is only reachable once the fragment is attached. The hosting
     * activity must implement CourseElementContract.Navigator, or the cast throws.
     */
    private val navigator by lazy { CourseElementNavigator(requireActivity() as CourseElementContract.Navigator) }

    /**
     * The presenter is resolved from the Koin scope with the view model scope and the offline
     * flag, then started with the element id, type and mode. Its UI model stream drives
     * setUiModel, and its navigation stream is forwarded to the navigator.
     */
    internal val presenter: LinkerQuestionPresenter by presenterInViewModel(
        { scope -> getKoinScope().get { parametersOf(scope, args.isOffline) } },
        { start(args.elementId, args.elementType, args.mode) },
        { uiModel.collect(::setUiModel) },
        { navigation.collect(navigator::navigate) },
    )

    /**
     * Created once per fragment instance and reattached to each new list view in initViews.
     */
    private val itemsAdapter = ItemsAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Reassigned on every view creation, so the binding always points at the current view
        // hierarchy.
        binding = SelectLinkerQuestionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding.sendButton.setOnClickListener { presenter.onSubmitAnswer() }

        binding.itemsView.adapter = itemsAdapter
        binding.itemsView.addItemDecoration(
            MarginItemDecoration(
                resources = resources,
                bottom = R.dimen.linker_item_spacing,
            )
        )

        // Only viewer mode gets extra bottom padding, presumably so the last rows are not hidden
        // behind viewer controls.
        if (args.mode == CourseElementContract.Mode.Viewer) {
            val bottom = resources.getDimensionPixelSize(R.dimen.viewer_list_padding_bottom)
            binding.itemsView.updatePadding(bottom = bottom)
        }
    }

    private fun setUiModel(model: LinkerQuestionUiModel) {
        when (model) {
            is LinkerQuestionUiModel.Content -> model.setContent()
            LinkerQuestionUiModel.Loading -> setLoading()
            is LinkerQuestionUiModel.Error -> model.setError()
        }
    }

    /**
     * Each of the three state setters shows exactly one of content, loader and error placeholder,
     * and hides the other two.
     */
    private fun LinkerQuestionUiModel.Content.setContent() {
        binding.contentView.isVisible = true
        binding.loader.loader.isVisible = false
        binding.errorPlaceholder.isVisible = false

        binding.questionView.text = question

        binding.descriptionMediaButton.isVisible = descriptionAndMedia != null
        // The non-null assertion holds only because the button is gone whenever there is no
        // description or media.
        binding.descriptionMediaButton.setOnClickListener { showDescriptionAndMediaDialog(descriptionAndMedia!!) }

        // The send button appears only when the answer is complete and still editable.
        binding.sendButton.animateVisibilityFromBottom(isComplete && isEditable)

        // Rows follow item index, not list order: items with indexes 2, 0, 1 display as 0, 1, 2.
        // The linked choice is the first choice pair whose first element equals the item, or null
        // if there is none. A read-only question gets no click listener.
        itemsAdapter.items = items.first
            .sortedBy(LinkerQuestionUiModel.Content.Item::index)
            .map { item ->
                SelectItem(
                    item = item,
                    linkedChoice = choices.find { it.first == item },
                    onItemClick = if (isEditable) makeSelectionListener(item) else null,
                )
            }
    }

    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        QuestionDescriptionDialog
            .newInstance(descriptionAndMedia)
            .show(parentFragmentManager, null)
    }

    // The clicked item is ignored: the dialog opens at the position of the item the listener was built for.
    private fun LinkerQuestionUiModel.Content.makeSelectionListener(
        item: LinkerQuestionUiModel.Content.Item,
    ): (LinkerQuestionUiModel.Content.Item) -> Unit =
        { _ ->
            val index = items.first.indexOf(item).coerceAtLeast(0)
            SelectLinkerDialog.newInstance(index).show(childFragmentManager, null)
        }

    /**
     * Hides content and error so that only the loader is visible.
     */
    private fun setLoading() {
        binding.contentView.isVisible = false
        binding.loader.loader.isVisible = true
        binding.errorPlaceholder.isVisible = false
    }

    /**
     * Binds the placeholder content after making the placeholder the only visible state.
     */
    private fun LinkerQuestionUiModel.Error.setError() {
        binding.contentView.isVisible = false
        binding.loader.loader.isVisible = false
        binding.errorPlaceholder.isVisible = true
        binding.errorPlaceholder.bind(placeholderContent)
    }

    companion object {

        private const val ARGS = "args"

        /**
         * Stores the arguments under ARGS, the same key the args delegate reads them back from.
         */
        fun newInstance(args: CourseElementFragmentArgs): SelectLinkerQuestionFragment {
            return SelectLinkerQuestionFragment().apply {
                arguments = bundleOf(ARGS to args)
            }
        }
    }
}
