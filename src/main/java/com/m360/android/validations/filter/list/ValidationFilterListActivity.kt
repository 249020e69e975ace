/*
 * Shows a screen where the user picks validation filters, a sort order and a mine-only switch,
 * then reports back whether to apply them. A presenter taken from the Koin scope is started, and
 * its UI model stream switches a view flipper between loading, an error placeholder and content,
 * while its navigation stream is passed to a navigator. Filter taps, sort clicks and switch
 * toggles are sent to the presenter instead of changing local state. Filters reload on each
 * resume, and the save snackbar appears only with content, setting RESULT_OK and closing the
 * screen.
 */
package com.m360.android.validations.filter.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import com.m360.android.design.disableSwipe
import com.m360.android.design.initTheme
import com.m360.android.util.presenterInViewModel
import com.m360.android.validations.R
import com.m360.android.validations.databinding.FilterSortViewBinding
import com.m360.android.validations.databinding.ValidationFilterListActivityBinding
import com.m360.android.validations.filter.ContextValidationFilterNavigator
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.validations.core.entity.ValidationSorting
import com.m360.mobile.validations.ui.filter.list.ValidationFilterListPresenter
import com.m360.mobile.validations.ui.filter.list.ValidationFilterListUiModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class ValidationFilterListActivity : AppCompatActivity() {

    private lateinit var binding: ValidationFilterListActivityBinding
    /**
     * The click lambda reads presenter only when an item is tapped, so building the adapter before
     * onCreate does not resolve the presenter early.
     */
    private val adapter: FiltersAdapter = FiltersAdapter { presenter.onFilterSelected(it.id) }
    private val navigator by lazy { ContextValidationFilterNavigator(this) }

    /**
     * The first lambda builds the presenter from the Koin scope, the second calls start, and the
     * last two collect uiModel into setUiModel and navigation into the navigator.
     */
    private val presenter: ValidationFilterListPresenter by presenterInViewModel(
        { scope -> getKoinScope().get<ValidationFilterListPresenter> { parametersOf(scope) } },
        { start() },
        { it.uiModel.collect(::setUiModel) },
        { it.navigation.collect { navigation -> navigator.navigate(navigation) } },
    )

    /**
     * Built on the first showSnackbar call, which needs binding already set in onCreate. The text
     * is empty and the duration indefinite, so only the save action shows and it stays until
     * dismissed.
     */
    private val snackbar by lazy(LazyThreadSafetyMode.NONE) {
        Snackbar.make(binding.root, "", Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.action_save) {
                // ResultContract maps RESULT_OK to true, telling the caller the filters were
                // updated.
                ResultContract.setResult(this, true)
                finish()
            }
            .initTheme()
            .disableSwipe()
    }

    /**
     * The retry action calls start again, restarting the presenter after a failed load.
     */
    private val errorPlaceholderModel by lazy {
        ErrorUiModel(
            icon = R.drawable.ic_placeholder_no_connection,
            title = getString(R.string.error),
            errorDescription = getString(R.string.error_failed_to_load_filters),
            actionText = getString(R.string.try_again),
            action = { presenter.start() }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ValidationFilterListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener { finish() }

        setupRecycler()
    }

    /**
     * Reloads the filters on every resume so that the latest values are displayed.
     */
    override fun onResume() {
        super.onResume()
        // Runs after returning from any screen the navigator opened, so changes made there are
        // shown.
        presenter.reloadFilters()
    }

    private fun setupRecycler() {
        binding.recyclerView.adapter = adapter
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        val drawable = ContextCompat.getDrawable(this, R.drawable.list_divider)!!
        dividerItemDecoration.setDrawable(drawable)
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
    }

    private fun setUiModel(model: ValidationFilterListUiModel) {
        when (model) {
            ValidationFilterListUiModel.Loading -> showLoading()
            ValidationFilterListUiModel.Error -> showError()
            is ValidationFilterListUiModel.Content -> showContent(model)
        }
    }

    private fun showContent(model: ValidationFilterListUiModel.Content) {
        binding.viewFlipper.displayedChildIfNeeded(ViewState.CONTENT)
        adapter.setItems(model.availableFilters)
        binding.sortItemView.setup(model.sorting)
        binding.mineItemView.switchButton.isChecked = model.showOnlyMine
        // The listener is replaced on every content model, so only the latest one calls
        // onMineToggled.
        binding.mineItemView.switchButton.setOnCheckedChangeListener { _, isChecked ->
            presenter.onMineToggled(isChecked)
        }
        showSnackbar(true)
    }

    /**
     * Each radio is checked only when the sorting equals its value, and each click reports that
     * value back to the presenter.
     */
    private fun FilterSortViewBinding.setup(sorting: ValidationSorting) {
        val isSortedNewest = sorting == ValidationSorting.Newest
        val isSortedOldest = sorting == ValidationSorting.Oldest
        val isSortedSession = sorting == ValidationSorting.Session

        radioNewest.isChecked = isSortedNewest
        radioOldest.isChecked = isSortedOldest
        radioSession.isChecked = isSortedSession

        radioNewest.setOnClickListener { presenter.onSortSelected(ValidationSorting.Newest) }
        radioOldest.setOnClickListener { presenter.onSortSelected(ValidationSorting.Oldest) }
        radioSession.setOnClickListener { presenter.onSortSelected(ValidationSorting.Session) }
    }

    private fun showError() {
        binding.viewFlipper.displayedChildIfNeeded(ViewState.PLACEHOLDER)
        binding.placeholderView.bind(errorPlaceholderModel)
        showSnackbar(false)
    }

    private fun showLoading() {
        binding.viewFlipper.displayedChildIfNeeded(ViewState.LOADING)
        showSnackbar(false)
    }

    /**
     * The isShown checks keep repeated models from reshowing or redismissing. For example, two
     * Content models in a row show the snackbar once, and a later Loading dismisses it.
     */
    private fun showSnackbar(show: Boolean) {
        when {
            show && !snackbar.isShown -> snackbar.show()
            !show && snackbar.isShown -> snackbar.dismiss()
        }
    }

    /**
     * Launched with Unit. It parses RESULT_OK as true and any other code as false, including the
     * default cancel when the back button finishes without setting a result.
     */
    internal object ResultContract : ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, ValidationFilterListActivity::class.java)
        }

        fun setResult(activity: Activity, isFilterUpdated: Boolean) {
            activity.setResult(if (isFilterUpdated) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }
    }

    /**
     * Names the flipper children that each show method passes to displayedChildIfNeeded.
     */
    private enum class ViewState { LOADING, CONTENT, PLACEHOLDER }
}
