package com.m360.mobile.search.ui.filter

import com.m360.mobile.design.ErrorUiModel

/**
 * State of the search filters dialog: the filters overview or the detail of one category.
 */
sealed class FilterUiModel {
    data object Loading : FilterUiModel()

    data class Error(val error: ErrorUiModel) : FilterUiModel()

    /**
     * [context] lists the groups to search in, null when the search is not limited to a group.
     */
    data class Content(
        val context: List<Item>?,
        val types: List<Item>,
        val filters: List<Section>,
    ) : FilterUiModel() {
        val groups: List<Item>? get() = context
        val sections: List<Section> get() = filters

        /**
         * One filter category; [name] identifies it and [previewLabel] sums up its selection.
         */
        data class Section(
            val name: String,
            val label: String,
            val previewLabel: String,
            val filters: List<Item>,
        ) {
            val id: String get() = name
            val title: String get() = label
            val preview: String get() = previewLabel
        }
    }

    /**
     * All the filters of one category; [visibleFilters] are those matching [searchValue] and
     * [action] is the label of the select/deselect-all action, null when none is visible.
     */
    data class SectionDetail(
        val category: String,
        val label: String,
        val action: String?,
        val searchValue: String,
        val allFilters: List<Item>,
        val visibleFilters: List<Item>,
    ) : FilterUiModel()

    data class Item(
        val id: String,
        val name: String,
        val isSelected: Boolean = false,
    )
}
