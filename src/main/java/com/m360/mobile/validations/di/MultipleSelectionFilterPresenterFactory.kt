/*
 * Creates a MultipleSelectionFilterPresenter from a UI coroutine scope supplied by the caller. The
 * UI model mapper and the interactors for reading the detailed filter and for getting and setting
 * the applied filter all resolve from Koin.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.ui.filter.detail.MultipleSelectionFilterPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MultipleSelectionFilterPresenterFactory : (Scope, ParametersHolder) -> MultipleSelectionFilterPresenter {

    /**
     * Parameter 0 must be the CoroutineScope. The three interactors are told apart only by their
     * declared types.
     */
    override fun invoke(
        koinScope: Scope,
        params: ParametersHolder,
    ): MultipleSelectionFilterPresenter =
        MultipleSelectionFilterPresenter(
            uiScope = params.elementAt(0, CoroutineScope::class),
            uiModelMapper = koinScope.get(),
            getDetailedValidationFilterInteractor = koinScope.get(),
            getAppliedValidationFilterInteractor = koinScope.get(),
            setAppliedValidationFilterInteractor = koinScope.get(),
        )
}
