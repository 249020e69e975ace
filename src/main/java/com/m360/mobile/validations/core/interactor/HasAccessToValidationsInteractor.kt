package com.m360.mobile.validations.core.interactor

import com.m360.mobile.validations.core.interactor.helper.GetAccessToValidationsHelper

/**
 * Whether the user may open the validations (is a potential assessor).
 */
class HasAccessToValidationsInteractor(
    private val getAccessToValidationsHelper: GetAccessToValidationsHelper,
) {
    suspend fun execute(): Boolean = getAccessToValidationsHelper.hasAccessToValidations()
}
