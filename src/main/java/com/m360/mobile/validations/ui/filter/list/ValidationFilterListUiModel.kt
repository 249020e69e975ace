package com.m360.mobile.validations.ui.filter.list

import com.m360.mobile.validations.core.entity.ValidationSorting

sealed class ValidationFilterListUiModel {
    object Loading : ValidationFilterListUiModel()
    object Error : ValidationFilterListUiModel()
    data class Content(
        val availableFilters: List<FilterUiModel>,
        val sorting: ValidationSorting,
        val showOnlyMine: Boolean,
    ) : ValidationFilterListUiModel()

    /**
     * One filter type, with the names of the values applied (empty when none is).
     */
    data class FilterUiModel(
        val id: String,
        val title: String,
        val subtitle: String,
    )
}
