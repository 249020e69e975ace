/*
 * Keeps the chosen sorting in memory while the user picks, and publishes content with one row per
 * ValidationSorting entry and the chosen one marked. onSave writes the choice to the repository
 * and then emits the dismiss event; leaving without saving leaves the stored sorting unchanged.
 */
package com.m360.mobile.validations.ui.filter.detail

import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.validations.core.boundary.ValidationFilterRepository
import com.m360.mobile.validations.core.entity.SingleSelectionFilter
import com.m360.mobile.validations.core.entity.ValidationSorting
import com.m360.mobile.validations.ui.filter.DismissFilterDetailNavigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Lets the user pick one value of a filter (the sorting); the choice is stored on save.
 */
class SingleSelectionFilterPresenter(
    mainScope: CoroutineScope,
    private val validationFilterRepository: ValidationFilterRepository,
) : CoroutineScope by mainScope {

    private val _uiModel = MutableStateFlow<SingleSelectionFilterUiModel>(SingleSelectionFilterUiModel.Loading)
    val uiModel = KmpStateFlow(_uiModel)

    private val _dismissNavigation = MutableSharedFlow<DismissFilterDetailNavigation>()
    val dismissNavigation = KmpFlow(_dismissNavigation)

    private var selected: ValidationSorting = validationFilterRepository.sortingStrategy

    /**
     * The type argument is not read, since the screen shows the sorting in every case. It starts
     * from the stored value, so an earlier unsaved pick is dropped.
     */
    fun start(type: SingleSelectionFilter.Type) {
        selected = validationFilterRepository.sortingStrategy
        publish()
    }

    fun onSelected(id: String) {
        // Ids are enum names; an unknown id returns early and leaves both the selection and the
        // screen unchanged.
        selected = ValidationSorting.entries.firstOrNull { it.name == id } ?: return
        publish()
    }

    fun onSave(): Job = launch {
        // The shared flow has no replay, so a dismiss emitted while nothing collects is lost; the
        // sorting is stored either way.
        validationFilterRepository.sortingStrategy = selected
        _dismissNavigation.emit(DismissFilterDetailNavigation)
    }

    private fun publish() {
        _uiModel.value = SingleSelectionFilterUiModel.Content(
            title = Strings["validation_filter_sorting"],
            availableFilters = ValidationSorting.entries.map {
                SingleSelectionFilterUiModel.FilterUiModel(id = it.name, name = Strings[it.key()], isSelected = it == selected)
            },
        )
    }

    private fun ValidationSorting.key() = when (this) {
        ValidationSorting.Newest -> "validation_sort_newest"
        ValidationSorting.Oldest -> "validation_sort_oldest"
        ValidationSorting.Session -> "validation_sort_session"
    }
}
