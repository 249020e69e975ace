/*
 * States of a multiple-selection filter screen: loading, an error, or content listing the values
 * and which of them are selected.
 */
package com.m360.mobile.validations.ui.filter.detail

import com.m360.mobile.design.ErrorUiModel

sealed class MultipleSelectionFilterUiModel {
    object Loading : MultipleSelectionFilterUiModel()
    data class Error(val error: ErrorUiModel) : MultipleSelectionFilterUiModel()
    data class Content(
        val title: String,
        val searchBarText: String,
        val availableFilters: List<FilterUiModel>,
        val selectionCountText: String?,
    ) : MultipleSelectionFilterUiModel()

    /**
     * One value of the filter, with whether it is currently applied.
     */
    data class FilterUiModel(
        val id: String,
        val name: String,
        val isSelected: Boolean,
    )
}
