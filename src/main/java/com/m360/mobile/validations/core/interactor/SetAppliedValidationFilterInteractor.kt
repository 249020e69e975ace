/*
 * Stores the given list as the applied filters, which GetAppliedValidationFilterInteractor reads
 * back.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.validations.core.boundary.ValidationFilterRepository
import com.m360.mobile.validations.core.entity.MultipleSelectionFilter

/**
 * Replaces the filters applied to the validations list.
 */
class SetAppliedValidationFilterInteractor(
    private val validationFilterRepository: ValidationFilterRepository,
) {

    data class Request(val appliedFilters: List<MultipleSelectionFilter>)

    fun execute(request: Request) {
        /**
         * Callers send the complete list to apply, not just the changes.
         */
        validationFilterRepository.setAppliedFilters(request.appliedFilters)
    }
}
