/*
 * Holds the filter state of the validations list in memory: the show-only-mine flag, the sorting
 * strategy, and the available and applied filter lists. Setters replace each list whole. As a
 * CacheContainer, cleanCache restores every field to its starting value.
 */
package com.m360.mobile.validations.data

import com.m360.mobile.util.cache.CacheContainer
import com.m360.mobile.validations.core.boundary.ValidationFilterRepository
import com.m360.mobile.validations.core.entity.MultipleSelectionFilter
import com.m360.mobile.validations.core.entity.ValidationSorting

class MemoryValidationFilterRepository: ValidationFilterRepository, CacheContainer {

    override var showOnlyMine: Boolean = false
    override var sortingStrategy: ValidationSorting = ValidationSorting.DEFAULT
    /**
     * Available and applied lists are stored independently; nothing checks that applied filters
     * are among the available ones.
     */
    private var availableFilters: List<MultipleSelectionFilter> = listOf()
    private var appliedFilters: List<MultipleSelectionFilter> = listOf()

    override fun getAppliedFilters(): List<MultipleSelectionFilter> = appliedFilters

    override fun setAppliedFilters(filters: List<MultipleSelectionFilter>) {
        this.appliedFilters = filters
    }

    override fun getAllAvailableFilters(): List<MultipleSelectionFilter> = availableFilters

    override fun setAvailableFilters(filters: List<MultipleSelectionFilter>) {
        this.availableFilters = filters
    }

    /**
     * The reset values must match the field initializers so that a cleaned repository behaves like
     * a new one.
     */
    override fun cleanCache() {
        showOnlyMine = false
        sortingStrategy = ValidationSorting.DEFAULT
        availableFilters = listOf()
        appliedFilters = listOf()
    }

}
