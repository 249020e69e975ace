/*
 * Reads what the user applied to the validations list back from the filter repository as one
 * snapshot. Nothing is loaded from the network and nothing is changed.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.validations.core.boundary.ValidationFilterRepository
import com.m360.mobile.validations.core.entity.MultipleSelectionFilter
import com.m360.mobile.validations.core.entity.ValidationSorting

/**
 * The filters, "only mine" choice and sorting the user applied to the validations list.
 */
class GetAppliedValidationFilterInteractor(
    private val validationFilterRepository: ValidationFilterRepository,
) {

    data class Response(
        val showOnlyMine: Boolean,
        val appliedFilters: List<MultipleSelectionFilter>,
        val sortingStrategy: ValidationSorting,
    )

    /**
     * Each value is read from the repository on every call, so filters stored by
     * SetAppliedValidationFilterInteractor appear in the next call.
     */
    fun execute(): Response = Response(
        showOnlyMine = validationFilterRepository.showOnlyMine,
        appliedFilters = validationFilterRepository.getAppliedFilters(),
        sortingStrategy = validationFilterRepository.sortingStrategy,
    )
}
