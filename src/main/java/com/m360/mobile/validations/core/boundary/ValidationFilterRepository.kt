/*
 * Holds the filter state for validation lists: the filters on offer, those applied, the
 * showOnlyMine flag and the chosen sorting.
 */
package com.m360.mobile.validations.core.boundary

import com.m360.mobile.validations.core.entity.MultipleSelectionFilter
import com.m360.mobile.validations.core.entity.ValidationSorting

interface ValidationFilterRepository {
    fun getAppliedFilters(): List<MultipleSelectionFilter>
    fun setAppliedFilters(filters: List<MultipleSelectionFilter>)
    var showOnlyMine: Boolean
    var sortingStrategy: ValidationSorting
    fun getAllAvailableFilters(): List<MultipleSelectionFilter>
    fun setAvailableFilters(filters: List<MultipleSelectionFilter>)
}
