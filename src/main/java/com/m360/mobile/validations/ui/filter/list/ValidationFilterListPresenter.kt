/*
 * Builds the filter list screen from the repository's applied filters, sorting and only-mine flag
 * once LoadValidationFilterInteractor succeeds. The toggles write straight to the repository and
 * rebuild the content, and tapping a filter type emits navigation to its multiple-selection
 * screen. Content is recomputed from the repository each time rather than kept in memory, so
 * changes made elsewhere appear on reloadFilters.
 */
package com.m360.mobile.validations.ui.filter.list

import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.validations.core.boundary.ValidationFilterRepository
import com.m360.mobile.validations.core.entity.MultipleSelectionFilter
import com.m360.mobile.validations.core.entity.ValidationSorting
import com.m360.mobile.validations.core.interactor.LoadValidationFilterInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The filter screen of the validations list: the filter types with what is applied, "only
 * mine" and the sorting, which are stored as soon as they change.
 */
class ValidationFilterListPresenter(
    mainScope: CoroutineScope,
    private val loadValidationFilterInteractor: LoadValidationFilterInteractor,
    private val validationFilterRepository: ValidationFilterRepository,
) : CoroutineScope by mainScope {

    private val _uiModel = MutableStateFlow<ValidationFilterListUiModel>(ValidationFilterListUiModel.Loading)
    val uiModel = KmpStateFlow(_uiModel)

    private val _navigation = MutableSharedFlow<ValidationFilterNavigation>()
    val navigation = KmpFlow(_navigation)

    fun start(): Job {
        _uiModel.value = ValidationFilterListUiModel.Loading
        return launch {
            // Only success or failure of the load is used; the content itself is read from the
            // repository.
            _uiModel.value = when (loadValidationFilterInteractor.execute()) {
                is LoadValidationFilterInteractor.Response.Success -> content()
                is LoadValidationFilterInteractor.Response.Failure -> ValidationFilterListUiModel.Error
            }
        }
    }

    /**
     * Shows the filters as stored now, e.g. after a detail screen changed them.
     */
    fun reloadFilters() {
        // Rebuilds only over existing content, so a reload during loading or after an error does
        // not hide that state.
        if (_uiModel.value is ValidationFilterListUiModel.Content) _uiModel.value = content()
    }

    fun onFilterSelected(id: String): Job = launch {
        // Ids are type names, as set in content(); an unknown id emits nothing.
        val type = MultipleSelectionFilter.Type.entries.firstOrNull { it.name == id } ?: return@launch
        _navigation.emit(ValidationFilterNavigation.MultipleSelection(type))
    }

    fun onMineToggled(isChecked: Boolean) {
        // Stored even while the screen is loading or in error, although the screen updates only
        // from content.
        validationFilterRepository.showOnlyMine = isChecked
        reloadFilters()
    }

    fun onSortSelected(sorting: ValidationSorting) {
        validationFilterRepository.sortingStrategy = sorting
        reloadFilters()
    }

    private fun content(): ValidationFilterListUiModel.Content {
        // Applied filters are grouped by type into each row's subtitle, so groups A and B give "A,
        // B" with joinToString's default separator; a type with nothing applied gets an empty
        // subtitle.
        val applied = validationFilterRepository.getAppliedFilters()
        return ValidationFilterListUiModel.Content(
            availableFilters = MultipleSelectionFilter.Type.entries.map { type ->
                ValidationFilterListUiModel.FilterUiModel(
                    id = type.name,
                    title = Strings[type.titleKey()],
                    subtitle = applied.filter { it.type == type }.joinToString { it.name },
                )
            },
            sorting = validationFilterRepository.sortingStrategy,
            showOnlyMine = validationFilterRepository.showOnlyMine,
        )
    }

    private fun MultipleSelectionFilter.Type.titleKey() = when (this) {
        MultipleSelectionFilter.Type.Group -> "validation_filter_groups"
        MultipleSelectionFilter.Type.Program -> "validation_filter_programs"
    }
}
