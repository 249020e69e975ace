/*
 * Drives a multiple-selection filter detail screen. start loads the applied filters and the
 * options for one filter type, and onFilterSelected toggles options in a local working list.
 * onSave persists that list and then emits a dismiss event. Both lists are filled in start's
 * coroutine, so selections made before it completes are ignored.
 */
package com.m360.mobile.validations.ui.filter.detail

import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.validations.core.entity.MultipleSelectionFilter
import com.m360.mobile.validations.core.entity.MultipleSelectionFilter.Type
import com.m360.mobile.validations.core.entity.toValidationFilter
import com.m360.mobile.validations.core.interactor.GetAppliedValidationFilterInteractor
import com.m360.mobile.validations.core.interactor.GetDetailedValidationFilterInteractor
import com.m360.mobile.validations.core.interactor.GetDetailedValidationFilterInteractor.Response.Success
import com.m360.mobile.validations.core.interactor.SetAppliedValidationFilterInteractor
import com.m360.mobile.validations.ui.filter.DismissFilterDetailNavigation
import com.m360.mobile.validations.ui.filter.detail.MultipleSelectionFilterUiModel.Loading
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MultipleSelectionFilterPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: MultipleSelectionFilterUiModelMapper,
    private val getDetailedValidationFilterInteractor: GetDetailedValidationFilterInteractor,
    private val getAppliedValidationFilterInteractor: GetAppliedValidationFilterInteractor,
    private val setAppliedValidationFilterInteractor: SetAppliedValidationFilterInteractor,
) : CoroutineScope by uiScope {

    /**
     * Set only inside start's coroutine; onSave before it finishes skips persisting and only dismisses.
     */
    private lateinit var appliedFilters: MutableList<MultipleSelectionFilter>
    /**
     * Stays null until start's request returns; any non-Success response makes selection a no-op.
     */
    private var availableFiltersResponse: GetDetailedValidationFilterInteractor.Response? = null
    private val _uiModel = MutableStateFlow<MultipleSelectionFilterUiModel>(Loading)
    val uiModel = KmpStateFlow(_uiModel)


    /**
     * Has no replay, so a dismiss emitted while nothing collects is dropped.
     */
    private val _dismissNavigation = MutableSharedFlow<DismissFilterDetailNavigation>()
    val dismissNavigation = KmpFlow(_dismissNavigation)


    fun start(type: Type) {
        launch {
            // Resets to Loading on every start, so a restart shows loading again.
            _uiModel.value = Loading
            val previouslyAppliedFilters = getAppliedValidationFilterInteractor.execute()
            // Assigned before availableFiltersResponse, so a Success response seen by
            // onFilterSelected implies this list is initialized.
            appliedFilters = previouslyAppliedFilters.appliedFilters.toMutableList()
            val response = getDetailedValidationFilterInteractor.execute(
                GetDetailedValidationFilterInteractor.Request(type = type)
            ).also { availableFiltersResponse = it }
            _uiModel.value = uiModelMapper.map(availableFiltersResponse = response, appliedFilters = appliedFilters)
        }
    }

    fun onFilterSelected(id: String) {
        if (availableFiltersResponse !is Success) return
        // Ids not among the loaded options are ignored, as are options that toValidationFilter
        // cannot convert.
        val typedFilter = (availableFiltersResponse as Success).filters.find { it.id == id } ?: return
        val selectedFilter = typedFilter.toValidationFilter() ?: return
        // Toggle: drop the filter if it was applied, otherwise apply it
        if (!appliedFilters.removeAll { it.id == id }) {
            appliedFilters.add(selectedFilter)
        }
        // The mapper gets the whole working list on every toggle and rebuilds the model from
        // scratch.
        _uiModel.value = uiModelMapper.map(
            availableFiltersResponse = availableFiltersResponse as Success,
            appliedFilters = appliedFilters
        )
    }

    /**
     * Returns the launched Job.
     */
    fun onSave() = launch {
        if (::appliedFilters.isInitialized) {
            setAppliedValidationFilterInteractor.execute(
                SetAppliedValidationFilterInteractor.Request(appliedFilters)
            )
        }
        // Emitted in the same coroutine, after the save call returns.
        _dismissNavigation.emit(DismissFilterDetailNavigation)
    }
}
