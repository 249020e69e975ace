/*
 * Screen states of the validations list, from the first load through errors to tabbed content.
 */
package com.m360.mobile.validations.ui.list

import com.m360.mobile.design.ErrorUiModel

sealed class ValidationsUiModel {
    object Loading: ValidationsUiModel()
    object Empty: ValidationsUiModel()
    object Reloading: ValidationsUiModel()
    data class Error(val error: ErrorUiModel): ValidationsUiModel()
    /**
     * Holds both tabs at once; activeTab picks which one is shown, and isRefreshing defaults to
     * false.
     */
    data class Content(
        val pending: ValidationTabUiModel,
        val done: ValidationTabUiModel,
        val isRefreshing: Boolean = false,
        val activeTab: Tab,
    ): ValidationsUiModel()
}
