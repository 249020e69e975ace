/*
 * States of the single-selection filter screen; only Content carries rows, each with an id that
 * the presenter matches on selection.
 */
package com.m360.mobile.validations.ui.filter.detail

sealed class SingleSelectionFilterUiModel {
    object Loading : SingleSelectionFilterUiModel()
    object Error : SingleSelectionFilterUiModel()
    data class Content(
        val title: String,
        val availableFilters: List<FilterUiModel>,
    ) : SingleSelectionFilterUiModel()

    data class FilterUiModel(
        val id: String,
        val name: String,
        val isSelected: Boolean,
    )
}
