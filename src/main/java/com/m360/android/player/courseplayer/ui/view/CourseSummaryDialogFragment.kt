/*
 * Shows course progress as a full-screen dialog list and keeps the active item in view as the
 * presenter's model changes. The presenter comes from Koin and is started, and its uiModel flow is
 * collected into bindUiModel, which scrolls and then hands the model to the adapter. Item clicks
 * reach this fragment through the adapter, close the dialog and are passed on to the host
 * activity.
 */
package com.m360.android.player.courseplayer.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.m360.android.design.list.MarginItemDecoration
import com.m360.android.design.player.progress.PlayerProgressAdapter
import com.m360.android.design.player.progress.PlayerProgressItemViewHolder
import com.m360.android.player.R
import com.m360.android.player.databinding.FragmentSummaryBinding
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.design.PlayerProgressSummaryUiModel
import com.m360.mobile.player.courseplayer.ui.presenter.CourseSummaryPresenter
import org.koin.android.ext.android.get

class CourseSummaryDialogFragment : DialogFragment(), PlayerProgressAdapter.Listener {

    /**
     * The adapter is given this fragment as its listener, so item clicks come back through the two
     * click overrides below.
     */
    private val progressAdapter = PlayerProgressAdapter(this)

    private val presenter by presenterInViewModel(
        createPresenter = { get<CourseSummaryPresenter>() },
        startPresenter = { start() },
        { uiModel.collect(::bindUiModel) }
    )
    private lateinit var binding: FragmentSummaryBinding

    companion object {
        /**
         * Items kept as margin around the new active item. With active index 10 and items 5..9
         * fully visible, 12 is past 9, so the list scrolls to position 12.
         */
        private const val PROGRESS_SCROLL_OFFSET = 2

        private const val ARG_REQUEST_CODE = "SUMMARY_REQUEST_CODE"
        private const val SUMMARY_REQUEST_CODE = 3123

        /**
         * Puts the request code into the arguments, shows the dialog on the activity's support
         * fragment manager under a fixed tag and returns the new fragment.
         */
        fun show(
            targetActivity: AppCompatActivity,
            requestCode: Int = SUMMARY_REQUEST_CODE
        ): CourseSummaryDialogFragment {
            val fragment = CourseSummaryDialogFragment().apply {
                arguments = bundleOf(ARG_REQUEST_CODE to requestCode)
            }
            fragment.show(targetActivity.supportFragmentManager, "CourseSummaryDialogFragment")

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets the full-screen dialog style in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without attaching to the container, because the returned root is attached for
        // us.
        binding = FragmentSummaryBinding.inflate(layoutInflater, container, false)

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.summaryView.run {
            adapter = progressAdapter
            addItemDecoration(MarginItemDecoration(resources, bottom = R.dimen.recycler_view_inter_margin))
        }

        return binding.root
    }

    private fun bindUiModel(uiModel: PlayerProgressSummaryUiModel) {
        // Scrolls before the adapter takes the model, so the old active index is still there to compare.
        scrollToNewActiveItem(uiModel)

        progressAdapter.progressUiModel = uiModel
    }

    private fun scrollToNewActiveItem(newModel: PlayerProgressSummaryUiModel) {
        val newActiveIndex = newModel.activeIndex

        // The adapter still holds the old model, so an unchanged active index means no scroll.
        if (newActiveIndex == progressAdapter.progressUiModel.activeIndex) {
            return
        }

        // Keep a few items of margin around the new active item when it leaves the fully visible range
        val layoutManager = binding.summaryView.layoutManager as LinearLayoutManager
        val completelyVisibleRange = layoutManager.findFirstCompletelyVisibleItemPosition()..layoutManager.findLastCompletelyVisibleItemPosition()

        // If neither case holds, the active item and its margin are already fully visible and the
        // list stays put. For example, active 3 with 4..9 visible gives 1 < 4, so it scrolls to
        // position 1.
        when {
            newActiveIndex - PROGRESS_SCROLL_OFFSET < completelyVisibleRange.first -> {
                binding.summaryView.scrollToPosition(newActiveIndex - PROGRESS_SCROLL_OFFSET)
            }
            newActiveIndex + PROGRESS_SCROLL_OFFSET > completelyVisibleRange.last -> {
                binding.summaryView.scrollToPosition(newActiveIndex + PROGRESS_SCROLL_OFFSET)
            }
        }
    }

    override fun onPlayerProgressItemClicked(
        viewHolder: PlayerProgressItemViewHolder,
        itemUiModel: PlayerProgressSummaryUiModel.Element
    ) {
        // Takes the host activity before dismissing. If the host does not implement the listener,
        // the click only closes the dialog.
        val listener = activity as? PlayerProgressAdapter.Listener
        dismiss()

        listener?.onPlayerProgressItemClicked(viewHolder, itemUiModel)
    }

    override fun onPlayerProgressEndItemClicked(
        viewHolder: PlayerProgressItemViewHolder,
        itemUiModel: PlayerProgressSummaryUiModel.Element
    ) {
        // Same order as the item click: take the listener, dismiss, then forward the end-item
        // click.
        val listener = activity as? PlayerProgressAdapter.Listener
        dismiss()

        listener?.onPlayerProgressEndItemClicked(viewHolder, itemUiModel)
    }
}
