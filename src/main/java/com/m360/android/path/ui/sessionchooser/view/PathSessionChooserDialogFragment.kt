/*
 * Shows a full-screen dialog for choosing a session of a path. It reads the path id from its
 * arguments, starts a presenter held in a view model, and turns each UI model the presenter emits
 * into a list, a loading view or an error view. Close, retry and item clicks are sent back to the
 * presenter, and its dismissNavigation flow closes the dialog. startPresenter reads the lateinit
 * pathId, so pathId must be set in onCreate before the presenter starts.
 */
package com.m360.android.path.ui.sessionchooser.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.m360.android.design.list.VerticalMiddleDividerItemDecoration
import com.m360.android.path.R
import com.m360.android.path.databinding.FragmentPathSessionChooserBinding
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.path.ui.sessionchooser.PathSessionChooserPresenter
import com.m360.mobile.path.ui.sessionchooser.PathSessionChooserUiModel
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class PathSessionChooserDialogFragment : DialogFragment() {

    companion object {
        private const val EXTRA_PATH_ID = "path_id"

        fun newInstance(
            pathId: String,
        ): PathSessionChooserDialogFragment {
            // The id goes in the arguments bundle, which the fragment framework restores when it
            // recreates the fragment, so onCreate can read it again.
            val args = bundleOf(EXTRA_PATH_ID to pathId)
            val fragment = PathSessionChooserDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: FragmentPathSessionChooserBinding
    private lateinit var pathId: String

    private val presenter by presenterInViewModel(
        createPresenter = { scope: CoroutineScope ->
            getKoinScope().get<PathSessionChooserPresenter> {
                // The coroutine scope from presenterInViewModel is passed to the Koin definition
                // as a parameter when the presenter is created.
                parametersOf(scope)
            }
        },
        startPresenter = {
            start(pathId)
        },
        {
            uiModel.collect { uiModel ->
                setUiModel(uiModel)
            }
        },
        {
            dismissNavigation.collect {
                dismiss()
            }
        },
    )

    private val adapter = PathSessionChooserAdapter()

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.M360Theme_Light)

        // Throws if the fragment was built without newInstance, because the key would then be
        // missing.
        pathId = requireArguments().getString(EXTRA_PATH_ID)!!
    }

    /**
     * When the host activity implements DialogInterface.OnDismissListener, it is told before the
     * dialog closes. This includes closes that come from the presenter's dismissNavigation flow.
     */
    override fun dismiss() {
        (requireActivity() as? DialogInterface.OnDismissListener)?.onDismiss(dialog)

        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = requireContext().let { context ->
        val divider = VerticalMiddleDividerItemDecoration(
            context,
            R.drawable.list_divider,
        )
        binding = FragmentPathSessionChooserBinding.inflate(layoutInflater, container, false).apply {
            closeButton.setOnClickListener {
                presenter.onCancel()
            }
            errorView.setOnActionButtonClickListener {
                // Retry calls start again with the same pathId.
                presenter.start(pathId)
            }
            itemsRecycler.adapter = adapter
            itemsRecycler.addItemDecoration(divider)
        }
        // The presenter gets only the id of the clicked item.
        adapter.itemClickHandler = {
            presenter.onSelectSession(it.id)
        }
        binding.root
    }

    /**
     * Each state shows exactly one of the list, loading and error views and hides the other two.
     */
    private fun setUiModel(uiModel: PathSessionChooserUiModel) = when (uiModel) {
        is PathSessionChooserUiModel.Content -> showContent(uiModel.items)
        is PathSessionChooserUiModel.Error -> showError()
        is PathSessionChooserUiModel.Loading -> showLoading()
    }

    private fun showContent(
        items: List<PathSessionChooserUiModel.Content.Item>,
    ) {
        adapter.items = items
        binding.itemsRecycler.visibility = VISIBLE
        binding.loadingView.visibility = GONE
        binding.errorView.visibility = GONE
    }

    private fun showError() {
        binding.itemsRecycler.visibility = GONE
        binding.loadingView.visibility = GONE
        binding.errorView.visibility = VISIBLE
    }

    private fun showLoading() {
        binding.itemsRecycler.visibility = GONE
        binding.loadingView.visibility = VISIBLE
        binding.errorView.visibility = GONE
    }
}
