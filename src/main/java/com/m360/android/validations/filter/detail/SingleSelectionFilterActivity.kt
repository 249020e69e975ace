/*
 * Shows a single-choice list for one filter type passed in the launch intent, driven by a
 * presenter obtained through presenterInViewModel. The presenter is started with that type and
 * emits UI models. Each model switches a view flipper between loading, content and placeholder
 * pages, fills the list and shows or hides a save snackbar. Tapping a row sends its id to the
 * presenter, and the snackbar action asks it to save. A dismiss event or the back button closes
 * the screen.
 */
package com.m360.android.validations.filter.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import com.m360.android.design.disableSwipe
import com.m360.android.design.initTheme
import com.m360.android.util.presenterInViewModel
import com.m360.android.validations.R
import com.m360.android.validations.databinding.ValidationFilterSingleSelectionDetailActivityBinding
import com.m360.mobile.validations.core.entity.SingleSelectionFilter
import com.m360.mobile.validations.ui.filter.detail.SingleSelectionFilterPresenter
import com.m360.mobile.validations.ui.filter.detail.SingleSelectionFilterUiModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class SingleSelectionFilterActivity : AppCompatActivity() {

    private lateinit var binding: ValidationFilterSingleSelectionDetailActivityBinding

    /**
     * Read lazily on first use, when the presenter starts. The check fails fast with an
     * IllegalStateException if the activity was launched without the extra that createIntent puts
     * in.
     */
    private val filterType by lazy(LazyThreadSafetyMode.NONE) {
        check(intent.hasExtra(FILTER_TYPE)) { "Extra $FILTER_TYPE is required" }
        intent.getSerializableExtra(FILTER_TYPE) as SingleSelectionFilter.Type
    }
    /**
     * The lambda touches presenter only when a row is clicked, so creating this adapter does not
     * build the presenter.
     */
    private val singleSelectionAdapter = SingleSelectionAdapter { model -> presenter.onSelected(model.id) }

    // Presenter kept in a ViewModel, bound to the UI model and dismiss navigation flows
    private val presenter: SingleSelectionFilterPresenter by presenterInViewModel(
        { scope -> getKoinScope().get<SingleSelectionFilterPresenter> { parametersOf(scope) } },
        { start(filterType) },
        { uiModel.collect(::setUiModel) },
        { dismissNavigation.collect { finish() } }
    )

    /**
     * Built lazily because binding.root exists only after onCreate. The indefinite length keeps it
     * visible until showSnackbar dismisses it, and disabling swipe stops the user from hiding the
     * save action.
     */
    private val snackbar by lazy(LazyThreadSafetyMode.NONE) {
        Snackbar.make(binding.root, "", Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.action_save) { presenter.onSave() }
            .initTheme()
            .disableSwipe()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ValidationFilterSingleSelectionDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener { finish() }
        setupSingleSelectionRecycler()
    }

    // region Filter list
    private fun setupSingleSelectionRecycler() {
        binding.singleSelectionRecycler.adapter = singleSelectionAdapter
        binding.singleSelectionRecycler.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            // The non-null assertion throws if the divider drawable cannot be loaded.
            setDrawable(ContextCompat.getDrawable(this@SingleSelectionFilterActivity, R.drawable.list_divider)!!)
        })
    }
    // endregion

    // region UI State
    private fun setUiModel(uiModel: SingleSelectionFilterUiModel) {
        when (uiModel) {
            SingleSelectionFilterUiModel.Loading -> showLoading()
            is SingleSelectionFilterUiModel.Content -> showContent(uiModel)
            SingleSelectionFilterUiModel.Error -> showError()
        }
    }


    private fun showLoading() {
        binding.viewFlipper.apply {
            // Compares before assigning, so repeated Loading emissions do not set the page again.
            if (displayedChild != ViewState.LOADING.ordinal) displayedChild = ViewState.LOADING.ordinal
        }
        showSnackbar(false)
    }

    private fun showContent(content: SingleSelectionFilterUiModel.Content) {
        binding.viewFlipper.apply {
            if (displayedChild != ViewState.CONTENT.ordinal) displayedChild = ViewState.CONTENT.ordinal
        }
        binding.title.text = content.title
        // The whole list is replaced on every Content model, so a selection sent back by the
        // presenter is drawn through here.
        singleSelectionAdapter.setItems(content.availableFilters)
        showSnackbar(true)
    }

    private fun showSnackbar(show: Boolean) {
        // Checking isShown avoids re-showing the snackbar on each Content emission and dismissing
        // it again when it is already hidden.
        if (show && !snackbar.isShown) snackbar.show()
        else if (!show && snackbar.isShown) snackbar.dismiss()
    }

    private fun showError() {
        binding.viewFlipper.apply {
            if (displayedChild != ViewState.PLACEHOLDER.ordinal) displayedChild = ViewState.PLACEHOLDER.ordinal
        }
        showSnackbar(false)
    }
    // endregion

    private enum class ViewState {
        /**
         * The ordinals are used as child indexes of viewFlipper, so this order must match its
         * children in the layout: 0 loading, 1 content, 2 placeholder.
         */
        LOADING,
        CONTENT,
        PLACEHOLDER
    }

    companion object {
        private const val FILTER_TYPE = "FILTER_TYPE"

        /**
         * The type is stored as a Serializable extra, which filterType later reads back and casts.
         */
        fun createIntent(context: Context, type: SingleSelectionFilter.Type): Intent {
            return Intent(context, SingleSelectionFilterActivity::class.java).apply {
                putExtra(FILTER_TYPE, type)
            }
        }
    }
}
