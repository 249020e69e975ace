/*
 * Builds the multiple-selection screen state from the available values and the applied filters. A
 * failure becomes an error model; on success each value is marked selected when its id is among
 * the applied ids. A count text appears only when at least one value is selected.
 */
package com.m360.mobile.validations.ui.filter.detail

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.validations.core.entity.MultipleSelectionFilter
import com.m360.mobile.validations.core.interactor.GetDetailedValidationFilterInteractor

class MultipleSelectionFilterUiModelMapper(
    private val userImageFactory: UserImageFactory,
    private val errorUiModelMapper: ErrorUiModelMapper,
) {

    fun map(
        availableFiltersResponse: GetDetailedValidationFilterInteractor.Response,
        appliedFilters: List<MultipleSelectionFilter>,
    ): MultipleSelectionFilterUiModel = when (availableFiltersResponse) {
        is GetDetailedValidationFilterInteractor.Response.Failure ->
            MultipleSelectionFilterUiModel.Error(errorUiModelMapper.mapError(availableFiltersResponse.error))
        is GetDetailedValidationFilterInteractor.Response.Success -> {
            val appliedIds = appliedFilters.map { it.id }.toSet()
            // The screen title comes from the first value's type; an empty list gives null, which
            // titleKey treats as groups.
            val type = availableFiltersResponse.filters.firstOrNull()?.type
            // Counts only the available values that are applied, so applied ids {a, c} with values
            // a and b give 1; applied filters missing from the list are ignored. The count fills
            // both the plural choice and the number in the text.
            val selected = availableFiltersResponse.filters.count { it.id in appliedIds }
            MultipleSelectionFilterUiModel.Content(
                title = Strings[type.titleKey()],
                searchBarText = Strings["search"],
                availableFilters = availableFiltersResponse.filters.map {
                    MultipleSelectionFilterUiModel.FilterUiModel(id = it.id, name = it.name, isSelected = it.id in appliedIds)
                },
                selectionCountText = if (selected == 0) null else Strings.formatQuantity("filter_selection_count", selected, selected),
            )
        }
    }

    private fun MultipleSelectionFilter.Type?.titleKey() = when (this) {
        MultipleSelectionFilter.Type.Program -> "validation_filter_programs"
        MultipleSelectionFilter.Type.Group, null -> "validation_filter_groups"
    }
}
