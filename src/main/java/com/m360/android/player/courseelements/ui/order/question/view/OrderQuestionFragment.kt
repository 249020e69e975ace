/*
 * Shows an ordering question as a list of items the learner rearranges by dragging, then sends as
 * an answer. A presenter held in a ViewModel emits UI models, which switch the screen between
 * content, loader and error placeholder, and emits navigation events forwarded to the activity's
 * navigator. Each completed drag move reorders the adapter first and then reports the adapter's
 * full item list to the presenter, so the presenter always sees the current order. The send button
 * only calls the presenter; the presenter decides what happens next through new UI models or
 * navigation.
 */
package com.m360.android.player.courseelements.ui.order.question.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.player.R
import com.m360.android.player.courseelements.navigation.CourseElementNavigator
import com.m360.android.player.courseelements.ui.CourseElementFragmentArgs
import com.m360.android.player.courseelements.ui.decription.view.QuestionDescriptionDialog
import com.m360.android.player.databinding.OrderQuestionFragmentBinding
import com.m360.android.util.argument
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.player.courseelements.ui.order.question.OrderQuestionUiModel
import com.m360.mobile.player.courseelements.ui.order.question.presenter.OrderQuestionPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class OrderQuestionFragment : Fragment() {

    private lateinit var binding: OrderQuestionFragmentBinding

    private val navigator: CourseElementNavigator by lazy {
        CourseElementNavigator(
            requireActivity() as CourseElementContract.Navigator,
        )
    }

    /**
     * The presenter is resolved from the Koin scope with the offline flag, started with the
     * element id, type and mode, and its UI model and navigation flows are collected into
     * setUiModel and the navigator.
     */
    private val presenter: OrderQuestionPresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get { parametersOf(scope, args.isOffline) } },
        startPresenter = { start(args.elementId, args.elementType, args.mode) },
        bindUiModel = { uiModel.collect(::setUiModel) },
        bindNavigation = { navigation.collect(navigator::navigate) },
    )

    internal val args: CourseElementFragmentArgs by argument(ARGS)

    /**
     * The listener reads itemTouchHelper only when a drag starts, after both properties are
     * initialized, so referring to the later-declared property here works.
     */
    private val itemsAdapter = ItemsAdapter().apply {
        setOnStartDragListener { itemTouchHelper.startDrag(it) }
    }

    private val itemTouchHelper: ItemTouchHelper =
        ItemTouchHelper(
            DragItemTouchCallback().apply {
                setOnItemMovedListener { fromPosition, toPosition ->
                    itemsAdapter.onItemMove(fromPosition, toPosition)
                    // The adapter move must run first so the list passed to the presenter already
                    // holds the new order.
                    presenter.onItemOrderChange(itemsAdapter.items)
                }
            },
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = OrderQuestionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        with(binding.choicesView) {
            adapter = itemsAdapter
            addItemDecoration(
                MarginItemDecoration(
                    resources,
                    bottom = R.dimen.order_item_spacing,
                ),
            )
            itemAnimator = ItemAnimator()
        }

        // Without attaching, the callback never receives drag gestures and the list cannot be
        // reordered.
        itemTouchHelper.attachToRecyclerView(binding.choicesView)

        binding.sendButton.setOnClickListener {
            presenter.onSendAnswer()
        }

        // Viewer mode adds extra bottom padding so the last items can scroll clear of whatever
        // overlays the list in that mode.
        if (args.mode == CourseElementContract.Mode.Viewer) {
            binding.choicesView.updatePadding(
                bottom = resources.getDimensionPixelSize(R.dimen.viewer_list_padding_bottom),
            )
        }
    }

    private fun setUiModel(uiModel: OrderQuestionUiModel) {
        when (uiModel) {
            is OrderQuestionUiModel.Content -> setContent(uiModel)
            OrderQuestionUiModel.Loading -> setLoading()
            is OrderQuestionUiModel.Error -> setError(uiModel)
        }
    }

    private fun setContent(uiModel: OrderQuestionUiModel.Content) {
        binding.contentView.isVisible = true
        binding.loader.loader.isVisible = false
        binding.errorPlaceholder.isVisible = false
        binding.questionView.text = uiModel.question
        // The button is hidden when descriptionAndMedia is null, so the non-null assertion in its
        // click handler only runs when a value exists.
        binding.descriptionMediaButton.isVisible = uiModel.descriptionAndMedia != null
        binding.descriptionMediaButton.setOnClickListener {
            showDescriptionAndMediaDialog(uiModel.descriptionAndMedia!!)
        }
        itemsAdapter.setItems(uiModel.items)
        // The send button is hidden rather than disabled when sending isn't allowed.
        binding.sendButton.isVisible = uiModel.isSendButtonEnabled
    }

    private fun showDescriptionAndMediaDialog(descriptionAndMedia: QuestionDescriptionAndMedia) {
        QuestionDescriptionDialog
            .newInstance(descriptionAndMedia)
            .show(parentFragmentManager, null)
    }

    /**
     * Each state method sets all of the content, loader, send button and error views, so exactly
     * one of content, loader or placeholder is visible after any update.
     */
    private fun setLoading() {
        binding.contentView.isVisible = false
        binding.loader.loader.isVisible = true
        binding.sendButton.isVisible = false
        binding.errorPlaceholder.isVisible = false
    }

    private fun setError(uiModel: OrderQuestionUiModel.Error) {
        binding.contentView.isVisible = false
        binding.loader.loader.isVisible = false
        binding.sendButton.isVisible = false
        binding.errorPlaceholder.isVisible = true
        binding.errorPlaceholder.bind(uiModel.placeholderContent)
    }

    companion object {

        private const val ARGS = "args"

        /**
         * Args are stored under ARGS in the fragment's arguments bundle, where the args delegate
         * reads them back.
         */
        fun newInstance(args: CourseElementFragmentArgs) = OrderQuestionFragment().apply {
            arguments = bundleOf(ARGS to args)
        }
    }
}
