/*
 * Shows a screen where the user picks several options of one filter type, driven by a presenter
 * held in a view model. The presenter is started with the type read from the launching intent, and
 * each UI model it emits switches a ViewFlipper between its loading, content and placeholder
 * children. In the content state, the model fills the title, the search hint and the option list,
 * typed search text narrows the adapter, and an indefinite snackbar shows the selection count with
 * a save action. Taps on options and on save go back to the presenter, whose dismiss navigation
 * finishes the activity.
 */
package com.m360.android.validations.filter.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import com.m360.android.design.disableSwipe
import com.m360.android.design.initTheme
import com.m360.android.util.extra
import com.m360.android.util.presenterInViewModel
import com.m360.android.validations.databinding.ValidationFilterMultipleSelectionDetailActivityBinding
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.validations.core.entity.MultipleSelectionFilter
import com.m360.mobile.validations.ui.filter.detail.MultipleSelectionFilterPresenter
import com.m360.mobile.validations.ui.filter.detail.MultipleSelectionFilterUiModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

/**
 * This activity lets the user select several options of a filter.
 */
class MultipleSelectionFilterActivity : AppCompatActivity() {

    /** View binding */
    private lateinit var binding: ValidationFilterMultipleSelectionDetailActivityBinding

    /** Requested filter type */
    private val filterType by extra<MultipleSelectionFilter.Type>(FILTER_TYPE)

    /** Adapter listing the selectable options */
    private val multipleSelectionAdapter = MultipleSelectionAdapter {
        // The presenter is only read when an item is clicked, so this lambda can refer to it even
        // though it is declared further down.
        presenter.onFilterSelected(it.id)
    }

    /** Presenter */
    private val presenter by presenterInViewModel(
        createPresenter = { scope ->
            getKoinScope().get<MultipleSelectionFilterPresenter> { parametersOf(scope) }
        },
        startPresenter = {
            start(filterType)
        },
        bindUiModel = {
            uiModel.collect(::setUiModel)
        },
        bindNavigation = {
            dismissNavigation.collect {
                // Any value emitted on the dismiss flow closes the screen; the emitted value
                // itself is ignored.
                finish()
            }
        }
    )

    /**
     * Built once, on first use, with no locking, so it must be touched only from the main thread
     * and only after onCreate has set the binding. The text starts empty and is filled in by
     * showContent.
     */
    private val snackbar by lazy(mode = LazyThreadSafetyMode.NONE) {
        Snackbar.make(binding.root, "", Snackbar.LENGTH_INDEFINITE)
            .setAction(com.m360.android.validations.R.string.action_save) {
                presenter.onSave()
            }
            .initTheme()
            .disableSwipe()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ValidationFilterMultipleSelectionDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener {
            finish()
        }

        setupMultipleSelectionRecycler()
    }

    private fun setupMultipleSelectionRecycler() {
        binding.multipleSelectionRecycler.adapter = multipleSelectionAdapter
        binding.multipleSelectionRecycler.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                setDrawable(
                    ContextCompat.getDrawable(this@MultipleSelectionFilterActivity, com.m360.android.validations.R.drawable.list_divider)!!
                )
            }
        )
    }

    /**
     * Each model kind maps to one of the three ViewState children, and the snackbar is shown only
     * for Content.
     */
    fun setUiModel(model: MultipleSelectionFilterUiModel) {
        when (model) {
            MultipleSelectionFilterUiModel.Loading -> showLoading()
            is MultipleSelectionFilterUiModel.Content -> showContent(model)
            is MultipleSelectionFilterUiModel.Error -> showError(model.error)
        }
    }

    private fun showLoading() {
        binding.viewFlipper.setDisplayedViewState(ViewState.LOADING)

        showSnackbar(false)
    }

    private fun showContent(uiModel: MultipleSelectionFilterUiModel.Content) {
        binding.viewFlipper.setDisplayedViewState(ViewState.CONTENT)

        binding.title.text = uiModel.title
        binding.searchBox.hint = uiModel.searchBarText
        binding.searchBox.setOnChangeListener {
            multipleSelectionAdapter.setSearchString(it)
        }

        // The adapter receives a mutable copy of the available filters, not the model's own list.
        multipleSelectionAdapter.setItems(uiModel.availableFilters.toMutableList())

        // A null count text leaves the snackbar showing an empty message.
        snackbar.setText(uiModel.selectionCountText ?: "")

        showSnackbar(true)
    }

    /**
     * Show or dismiss is called only when the visibility actually changes, so repeated Content
     * models update the text without showing the snackbar again.
     */
    private fun showSnackbar(show: Boolean) {
        if (show && !snackbar.isShown) {
            snackbar.show()
        } else if (!show && snackbar.isShown) {
            snackbar.dismiss()
        }
    }

    private fun showError(error: ErrorUiModel) {
        binding.viewFlipper.setDisplayedViewState(ViewState.PLACEHOLDER)
        binding.placeholderView.bind(error)

        showSnackbar(false)
    }

    /**
     * The ordinals are used as ViewFlipper child indexes, so LOADING, CONTENT and PLACEHOLDER (0,
     * 1 and 2) must follow the order of the children in the layout.
     */
    private enum class ViewState {
        LOADING,
        CONTENT,
        PLACEHOLDER
    }

    companion object {

        private const val FILTER_TYPE = "FILTER_TYPE"

        /**
         * The type is stored under FILTER_TYPE, which is the key the filterType extra delegate
         * reads back.
         */
        fun createIntent(
            context: Context,
            type: MultipleSelectionFilter.Type
        ): Intent =
            Intent(context, MultipleSelectionFilterActivity::class.java)
                .putExtra(FILTER_TYPE, type)
    }
}

/** Shows the child whose index is the ordinal of [state], unless it is already displayed */
private fun ViewFlipper.setDisplayedViewState(state: Enum<*>) {
    if (displayedChild != state.ordinal) {
        displayedChild = state.ordinal
    }
}
