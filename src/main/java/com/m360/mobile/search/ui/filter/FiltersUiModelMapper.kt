/*
 * Turns the filter interactor's successful response into UI models for the search filter screens.
 * mapFilters builds the overview for the active filter type: optional group items, the type tabs
 * with the active one marked, and one section per non-empty category with a preview of its
 * selections. mapSection builds one category's detail, narrowing its items by a normalized search
 * query and picking a bulk select or deselect label.
 */
package com.m360.mobile.search.ui.filter

import com.m360.mobile.search.core.interactor.GetFiltersInteractor
import com.m360.mobile.search.core.model.Filter
import com.m360.mobile.search.core.model.FilterCategory
import com.m360.mobile.search.core.model.FilterGroup
import com.m360.mobile.search.core.model.FilterType
import com.m360.mobile.search.core.model.forCategory
import com.m360.mobile.search.core.model.forType
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.normalizeForComparison
import com.m360.mobile.util.ui.Strings

class FiltersUiModelMapper {
    fun mapFilters(content: GetFiltersInteractor.Response.Success): FilterUiModel.Content {
        return FilterUiModel.Content(
            context = content.context?.map(::toItem),
            types = content.types.map { toItem(it, content.type == it) },
            filters = content.filters[content.type]?.filter {
                it.value.isNotEmpty()
            }?.map {
                // An item counts as selected when it appears in any category's selected list, not
                // only this section's; sections are then ordered by localized label.
                FilterUiModel.Content.Section(
                    name = it.key.name,
                    label = mapLabel(it.key),
                    previewLabel = mapPreview(content.selected[it.key] ?: emptyList()),
                    filters = it.value.map { filter ->
                        FilterUiModel.Item(
                            filter.value,
                            filter.label,
                            content.selected.isNotEmpty() && content.selected.any { it.value.contains(filter) })
                    }
                )
            }?.sortedBy { it.label }
                ?: emptyList(),
        )
    }

    private fun mapPreview(selected: List<Filter>): String {
        // With three selections the quantity string gets 2 as its count plus the first label, so
        // the preview names one filter and counts the rest.
        return when (selected.size) {
            0 -> ""
            1 -> selected.first().label
            else -> Strings.formatQuantity(
                id = "search_filters_section_preview_format",
                quantity = selected.size - 1,
                selected.size - 1,
                selected.first().label
            )
        }
    }

    private fun mapLabel(category: FilterCategory): String {
        // A lookup that throws IllegalStateException is reported and the enum name is shown
        // instead, so a missing resource does not break the screen.
        return try {
            Strings.get("search_filters_category_${category.name}")
        } catch (ise: IllegalStateException) {
            Logger.report(ise)
            category.name
        }
    }

    private fun mapLabel(type: FilterType): String {
        return try {
            Strings.get("search_filters_type_${type.name}")
        } catch (ise: IllegalStateException) {
            Logger.report(ise)
            type.name
        }
    }

    private fun toItem(type: FilterType, isSelected: Boolean = false) =
        FilterUiModel.Item(type.name, mapLabel(type), isSelected)

    private fun toItem(pair: Pair<FilterGroup, Boolean>) = when (val group = pair.first) {
        // Unlike the type and category labels, this lookup has no fallback, so a throw here
        // propagates out of mapFilters.
        FilterGroup.AllGroups -> FilterUiModel.Item(group.id(), Strings.get("search_filters_groups_all"), pair.second)
        is FilterGroup.SelectedGroup -> FilterUiModel.Item(group.id(), group.groupName, pair.second)
    }

    fun mapSection(
        content: GetFiltersInteractor.Response.Success,
        category: FilterCategory,
        filterSearchQuery: String,
    ): FilterUiModel.SectionDetail {
        val all = content.filters.forType(content.type).forCategory(category).map {
            FilterUiModel.Item(
                it.value,
                it.label,
                content.selected.forCategory(category).contains(it)
            )
        }
        // Each item's name is normalized the same way as the query before the substring check; a
        // blank query keeps every item, and allFilters stays unfiltered.
        val visible = all.filter {
            val query = filterSearchQuery.normalizeForComparison()
            query.isBlank() || it.name.normalizeForComparison().contains(query)
        }
        return FilterUiModel.SectionDetail(
            category = category.name,
            label = mapLabel(category),
            action = mapAction(visible, filterSearchQuery),
            searchValue = filterSearchQuery,
            allFilters = all,
            visibleFilters = visible
        )
    }

    /**
     * Label of the bulk select/deselect action for the visible filters, or null when none are visible.
     */
    private fun mapAction(
        visible: List<FilterUiModel.Item>,
        filterSearchQuery: String
    ): String? {
        if (visible.isEmpty()) return null
        val allSelected = visible.all { it.isSelected }

        return when {
            // A blank query labels the action for the whole section; otherwise it states the
            // count, e.g. four visible items all selected give the deselect format with 4.
            filterSearchQuery.isBlank() -> when (allSelected) {
                true -> Strings.get("search_filters_detail_deselect_all")
                false -> Strings.get("search_filters_detail_select_all")
            }

            else -> when (allSelected) {
                true -> Strings.format("search_filters_detail_deselect_n_format", visible.size)
                false -> Strings.format("search_filters_detail_select_n_format", visible.size)
            }
        }
    }
}
